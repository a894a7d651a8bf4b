/*
 * Renders help-desk contacts as rows showing name, designation, mobile number, email and category,
 * each with a call icon that dials that row's number. The adapter reads straight from the list it
 * is given, so the row count and contents follow that list. Each row view is inflated once and
 * then reused through a ViewHolder kept in its tag. A mobile number of "-" hides both the number
 * and the call icon.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.zalralio.apshcl.gruhapravesa.one.Utils.ArrayGetSet;

import java.util.ArrayList;

public class HelpDeskAdapter extends BaseAdapter {

    int[] imageId;
    private  Activity activity;
    private  ArrayList<ArrayGetSet> contacts;

    Context ctxt;

    private static LayoutInflater inflater = null;


    /**
     * a supplies the inflater service and is used for the permission check, while c is used to
     * start the dial activity. d is held as given, so later changes to that list show up once the
     * list view refreshes.
     */
    public HelpDeskAdapter(Activity a, Context c, ArrayList<ArrayGetSet> d) {

        activity = a;
        contacts=d;
        Log.d("APDTA",""+contacts);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctxt = c;

    }
    public int getCount() {
        return  contacts.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }



    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        // With no recycled view, one is inflated and its child views are looked up once. The
        // holder stored in the tag saves those lookups each time the row is reused.
        if(convertView==null){
            holder= new ViewHolder();

            convertView=inflater.inflate(R.layout.help_desk_list,null);
            holder.call = convertView.findViewById(R.id.call);

            holder.name = convertView.findViewById(R.id.name);
            holder.designation = convertView.findViewById(R.id.designation);
            holder.mobileNumber = convertView.findViewById(R.id.mobile_number);
            holder.email = convertView.findViewById(R.id.email);
            holder.category = convertView.findViewById(R.id.category);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }

        // All fields are set on every call, reused row or not, because a recycled row still shows
        // the data of whichever position it displayed before.
        holder.name.setText(contacts.get(position).getName());
        holder.designation.setText(contacts.get(position).getDesignation());
        holder.mobileNumber.setText(contacts.get(position).getMobileNumber());
        holder.email.setText(contacts.get(position).getEmail());
        holder.category.setText(contacts.get(position).getCategory());

        // "-" means no phone number is available for this contact
        if(holder.mobileNumber.getText().toString().equals("-"))
        {
            holder.mobileNumber.setVisibility(View.GONE);
            holder.call.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set visibility explicitly, because a recycled row may still be hidden
            // from an earlier contact whose number was "-".
            holder.mobileNumber.setVisibility(View.VISIBLE);
            holder.call.setVisibility(View.VISIBLE);

        }

        // The listener is replaced on each bind and reads the number through the final position,
        // so the tap dials the contact currently shown in this row.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent call=new Intent(Intent.ACTION_CALL);
                Log.d("MIDDAY",contacts.get(position).getMobileNumber());
                call.setData(Uri.parse("tel:"+contacts.get(position).getMobileNumber()));
                // The call is started from ctxt rather than from the Activity, and a non-Activity
                // context needs this flag to launch an activity.
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The dial starts only when CALL_PHONE is already granted; no permission request
                // is made here, so otherwise the tap has no effect.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                {

                    ctxt.startActivity(call);
                }

            }
        });



        return convertView;
    }


    /**
     * Caches a row's child views so getView can rebind without searching the layout again.
     */
    public static class ViewHolder {



        TextView name;
        TextView designation;
        TextView mobileNumber;
        TextView email;
        TextView category;
        ImageView call;


    }
}
