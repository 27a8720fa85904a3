package calridor.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The crop apps of the chooser: icon and name. */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {
   public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
      super(context, 0, options);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
      CropOption item = getItem(position);
      view.setText(item.title);
      view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
      return view;
   }
}
