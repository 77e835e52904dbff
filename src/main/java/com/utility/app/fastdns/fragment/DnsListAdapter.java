/*
 * Adapts a list of DnsServer entries to a ListView, drawing each row as a name, a latency label
 * and a coloured marker. The adapter keeps and changes the very list handed to its constructor,
 * and replaceItems swaps in new contents and refreshes the attached list. getView reuses row
 * views, so it resets visibility on every call before deciding what the current entry needs.
 */
package com.utility.app.fastdns.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.utility.app.fastdns.R;
import com.utility.app.fastdns.model.DnsServer;

import java.util.List;

public class DnsListAdapter extends BaseAdapter {
    private List<DnsServer> items;
    Context context;

    public DnsListAdapter(Context context, List<DnsServer> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Copies dns into the adapter's own list in place. dns must be a different list object,
     * because clear() would empty it before there was anything to copy.
     */
    public void replaceItems(List<DnsServer> dns) {
        items.clear();
        items.addAll(dns);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int pos, View view, ViewGroup list) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.customitem, null);
        }
        TextView listText = view.findViewById(R.id.list);
        TextView speedText = view.findViewById(R.id.speed_dns);
        View dnsColor = view.findViewById(R.id.dnsColor);
        // A recycled row may arrive with the marker and label hidden from an unmeasured entry, so
        // both are shown again before the latency checks. Example: 40 ms takes the first branch
        // (green), 75 ms the second (amber) and 120 ms the last (red).
        dnsColor.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.VISIBLE);
        // Colour marker by measured response time in ms; hidden when not measured
        if (items.get(pos).getLatency() == null) {
            dnsColor.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
        } else if (items.get(pos).getLatency() < 50) {
            dnsColor.setBackgroundColor(Color.rgb( 52, 159, 75));
        } else if (items.get(pos).getLatency() < 100) {
            dnsColor.setBackgroundColor(Color.rgb( 255, 159, 10));
        } else if (items.get(pos).getLatency() > 99) {
            dnsColor.setBackgroundColor(Color.rgb( 178, 0, 25));
        }
        Log.e("TAG", " Name "+items.get(pos).getName() + " Speed : " + items.get(pos).getLatency() );
        listText.setText(items.get(pos).getName());
        // For an unmeasured entry this still writes a label, but the view was hidden above.
        speedText.setText(items.get(pos).getLatency() + " ms");
        return view;
    }

}
