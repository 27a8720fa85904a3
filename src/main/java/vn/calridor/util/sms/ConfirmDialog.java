package vn.calridor.util.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vn.calridor.game.chickeninvader_e.R;

public class ConfirmDialog extends Dialog {
    private TextView txvMessage;
    private TextView txvTitle;
    private Button btnOk;
    private Button btnCancel;
    private Button btnClose;
    private boolean cancelable;
    TextView btnPolicy;
    private AlertDialog diaConfirm;
    SmsCreating sms = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ConfirmDialog(Context context, SmsCreating sms) {
        super(context);
        this.sms = sms;
    }

    public void showDiag(String message) {
        setContentView(R.layout.payment_confirm_landscape);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        txvMessage = (TextView) findViewById(R.id.txv_message);
        txvTitle = (TextView) findViewById(R.id.txv_title);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
                sms.doCancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
                sms.doSend();
            }
        });
        setupPolicy();
        btnPolicy = (TextView) findViewById(R.id.btnPolicy);
        btnPolicy.setPaintFlags(btnPolicy.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        btnPolicy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                diaConfirm.show();
            }
        });
        txvMessage.setText(message.replace("Gi\u00e1 5.000\u0111", ""));
        show();
    }

    public Button getNegativeButton() {
        return btnCancel;
    }

    public Button getPositiveButton() {
        return btnOk;
    }

    @Override
    public void onBackPressed() {
        if (cancelable)
            super.onBackPressed();
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    public void setMessage(String text) {
        txvMessage.setText(Html.fromHtml(text));
    }

    public void setTitle(String title) {
        txvTitle.setText(title);
    }

    private void setupPolicy() {

        OnClickListener dialogClickListener = new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setTitle(getContext().getString(R.string.policy));
        builder.setMessage(getContext().getString(R.string.policyContent));
        builder.setPositiveButton(getContext().getString(R.string.sAgree),
                dialogClickListener);

        diaConfirm = builder.create();
    }
}
