package vn.calridor.util.sms;

public interface ISmsListener {
    public void onSendSMSSuccess(int recognizeCode, String number);
    public void onSendSMSFailure(int recognizeCode);
    public void onSendSMSDeny(int recognizeCode);
    public void onSendSMSNeural(int recognizeCode);
}
