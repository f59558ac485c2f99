/*
 * Spinner adapter over a fixed list of two service-type codes. A position's item is the boxed code
 * and its item id is the same code as a long. Both the closed view and the dropdown rows show the
 * label getServiceTypeLabel picks for that code, inflating a new row on every call.
 */
package fr.evtania.android.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import fr.evtania.android.R;

public class ServiceTypeAdapter extends BaseAdapter implements SpinnerAdapter {
  /**
   * Array order is the spinner order: position 0 holds code 2 and position 1 holds code 1.
   */
  public static final Short[] SERVICE_TYPES = {
    (short) 2,
    (short) 1
  };

  private Context context;

  public ServiceTypeAdapter(Context context) {
    this.context = context;
  }

  public static int getServiceTypeLabel(short serviceType) {
    // Any code other than 2, not only 1, gets the parent label.
    return serviceType == 2 ? R.string.searched_user_type_babysitter : R.string.searched_user_type_parent;
  }

  public Short getServiceType(int position) {
    // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
    return SERVICE_TYPES[position];
  }

  @Override
  public int getCount() {
    return SERVICE_TYPES.length;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    convertView = LayoutInflater.from(context).inflate(R.layout.item_service_type_dropdown, parent, false);

    TextView textView = (TextView) convertView.findViewById(R.id.text);
    // The item id is the code itself, so the cast back to short loses nothing.
    textView.setText(getServiceTypeLabel((short)getItemId(position)));

    return convertView;
  }

  @Override
  public Object getItem(int position) {
    return getServiceType(position);
  }

  @Override
  public long getItemId(int position) {
    return SERVICE_TYPES[position].shortValue();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    convertView = LayoutInflater.from(context).inflate(R.layout.item_service_type_dropdown, parent, false);

    TextView textView = (TextView) convertView.findViewById(R.id.text);
    textView.setText(getServiceTypeLabel((short)getItemId(position)));

    return convertView;
  }
}
