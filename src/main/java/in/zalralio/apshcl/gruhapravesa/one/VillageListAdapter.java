/*
 * Shows one row per village, displaying only its name and reading from the list passed to the
 * constructor. Rows are inflated once and reused through a ViewHolder kept in the view tag. Each
 * bind also copies the village's codes and names into the holder, although the row itself shows
 * only the village name.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.zalralio.apshcl.gruhapravesa.one.Utils.ArrayGetSet;

import java.util.ArrayList;

public class VillageListAdapter extends BaseAdapter {

    int[] imageId;
    private  Activity activity;
    private  ArrayList<ArrayGetSet> villages;

    Context ctxt;

    private LayoutInflater inflater = null;


    public VillageListAdapter(Activity a, Context c, ArrayList<ArrayGetSet> d) {

        activity = a;
        villages=d;
        Log.d("APDTA",""+villages);
        // The inflater comes from the activity, so rows are inflated with the activity's theme.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctxt = c;

    }
    public int getCount() {
        return  villages.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A new row is inflated and its name view looked up only when no recycled view is
        // available; otherwise the cached holder is reused.
        if(convertView==null){
            holder= new ViewHolder();

            convertView=inflater.inflate(R.layout.activity_villages_list,null);

            holder.villageName = convertView.findViewById(R.id.village_name);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Every bind overwrites all the holder fields, so a recycled row never keeps the codes of
        // an earlier village.
        holder.villageName.setText(villages.get(position).getVillageName());
        holder.villageCode=villages.get(position).getVillageCode();
        holder.districtCode=villages.get(position).getDistrictCode();
        holder.districtName=villages.get(position).getDistrictName();
        holder.mandalCode=villages.get(position).getMandalCode();
        holder.mandalName=villages.get(position).getMandalName();



        return convertView;
    }


    /**
     * Holds the name view plus, as plain strings, the codes and names of the village currently
     * bound to the row.
     */
    public static class ViewHolder {



        TextView villageName;
        String villageCode;
        String districtName;
        String districtCode;
        String mandalCode;
        String mandalName;

    }
}
