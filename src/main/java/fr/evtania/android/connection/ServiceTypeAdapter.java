/*
 * Spinner adapter over User.shortServiceTypeOrder. Each position maps through that array to a
 * service type code, which is shown as its localized label and returned as the item id.
 */
package fr.evtania.android.connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import fr.evtania.android.R;
import fr.evtania.android.api.User;

public class ServiceTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;

    public ServiceTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Resolves the position to a type code, then to a string resource id, then to localized text.
     * The position must be a valid index into the array.
     */
    public String getTypeName(int pos) {
        return context.getString(User.getServiceTypeLabel(User.shortServiceTypeOrder[pos]));
    }

    @Override
    public int getCount() {
        return User.shortServiceTypeOrder.length;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on every call and the recycled view argument is ignored.
        // attachToRoot is false because the spinner adds the view itself.
        View itemView = inflater.inflate(R.layout.item_service_type_dropdown, viewGroup, false);
        TextView text = (TextView) itemView.findViewById(R.id.text);
        text.setText(getTypeName(i));
        return itemView;
    }

    @Override
    public Object getItem(int i) {
        return getTypeName(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the service type code itself, not the position.
        return User.shortServiceTypeOrder[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_service_type, viewGroup, false);
        TextView text = (TextView) itemView.findViewById(R.id.text);
        text.setText(getTypeName(i));
        return itemView;
    }
}
