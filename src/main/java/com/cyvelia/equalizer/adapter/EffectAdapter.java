/*
 * Adapts a list of EqualizerEffect rows to item_effect views. It highlights selectedPosition and
 * shows a delete button only on rows from FIRST_SAVED_POSITION on. A delete tap reports the row's
 * position through OnLevelChangedListener.onLevelChanged; the adapter itself never removes rows or
 * moves the highlight, and both its list and its selection are fixed at construction.
 */
package com.cyvelia.equalizer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.database.EqualizerEffect;
import com.cyvelia.equalizer.listeners.OnLevelChangedListener;

import java.util.ArrayList;

/**
 * Rows of the effect list: Custom, the ten presets, then saved effects, which alone can be
 * deleted. The selected row is highlighted.
 */
public class EffectAdapter extends BaseAdapter {

    /**
     * Positions after Custom (0) and the ten presets (1..10) are saved effects.
     */
    private static final int FIRST_SAVED_POSITION = 11;

    private final Context context;
    private final ArrayList<EqualizerEffect> effects;
    private final OnLevelChangedListener listener;
    /**
     * Fixed for this adapter's life, so moving the highlight takes a new adapter.
     */
    private final int selectedPosition;

    public EffectAdapter(Context context, ArrayList<EqualizerEffect> effects, OnLevelChangedListener listener, int selectedPosition) {
        this.context = context;
        this.effects = effects;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public EqualizerEffect getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id names a slot, not an effect, and shifts when an
        // earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its last background, delete visibility and listener, so every
        // branch below sets all three again.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
        }
        AppCompatImageView ivEffectIcon = view.findViewById(R.id.ivEffectIcon);
        AppCompatTextView tvEffectName = view.findViewById(R.id.tvEffectName);
        AppCompatImageView ivDeleteEffect = view.findViewById(R.id.ivDeleteEffect);

        ivEffectIcon.setImageResource(getItem(position).getEffectIcon());
        tvEffectName.setText(getItem(position).getEffectName());
        view.setBackgroundColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.selected_row : R.color.background));

        if (position >= FIRST_SAVED_POSITION) {
            ivDeleteEffect.setVisibility(View.VISIBLE);
            // The lambda captures this call's position and replaces any earlier listener, so a
            // recycled row never reports its old slot. For example, with two saved effects rows 11
            // and 12 show delete, and a tap on row 12 reports 12.
            ivDeleteEffect.setOnClickListener(v -> listener.onLevelChanged(position));
        } else {
            ivDeleteEffect.setVisibility(View.GONE);
            // Clearing the listener stops a recycled saved-effect row, reused for Custom or a
            // preset, from reporting a delete.
            ivDeleteEffect.setOnClickListener(null);
        }
        return view;
    }
}
