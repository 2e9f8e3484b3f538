/*
 * Feeds the denomination grid from the caller's list, building each cell in code as a centred 40
 * dp box holding one label. Every bind resets the cell to white with dark text. The page's
 * highlight must therefore be reapplied after each notifyDataSetChanged or scroll.
 */
package com.lenovo.pay.mobile.iapppaysecservice.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * The denomination grid's cells: one "btn" box a label with its "text", white until the page
 * highlights the chosen one. The caller's list is kept, so its changes show after
 * notifyDataSetChanged.
 */
public final class DenoAdapter extends BaseAdapter {

    private final PayController controller;
    private final ArrayList items;

    public DenoAdapter(PayController controller, ArrayList items) {
        this.controller = controller;
        this.items = items;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A new cell is built only when the grid offers none to reuse. A reused cell is assumed to
        // be this same box, so its label is found by the "text" id.
        if (convertView == null) {
            LinearLayout btn = new LinearLayout(controller.activity);
            btn.setId(ResourceUtil.getId("btn"));
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(40f, controller.activity)));
            text = new TextView(controller.activity);
            text.setId(ResourceUtil.getId("text"));
            text.setGravity(Gravity.CENTER);
            btn.addView(text);
            convertView = btn;
        } else {
            text = (TextView) convertView.findViewById(ResourceUtil.getId("text"));
        }
        // Colours are reset on every bind, which wipes any highlight a recycled cell carried.
        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        text.setTextColor(Color.parseColor("#333333"));
        // String.valueOf shows any item type, and a null entry appears as the text null.
        text.setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
