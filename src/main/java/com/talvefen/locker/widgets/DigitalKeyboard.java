/*
 * A three-column grid of twelve keys that turns taps into digit, delete, clear and confirm events
 * for a LockEventListener. The adapter labels each cell from the keys array, and onItemClick and
 * onItemLongClick map the tapped position to a listener call; with no listener set, taps do
 * nothing.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.listener.LockEventListener;

public class DigitalKeyboard extends GridView implements AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener {

    /**
     * Read as grid positions 0 to 11: values 1 to 9 are digits, 10 at position 9 is labelled
     * delete, 0 at position 10 is the digit zero, and 11 at position 11 is labelled ok; the click
     * mapping relies on these positions.
     */
    private static int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 11};
    private LayoutInflater inflater;
    private LockEventListener keyListener;

    public DigitalKeyboard(Context context) {
        super(context);
        initKeyboard();
    }

    public DigitalKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard();
    }

    public DigitalKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboard();
    }

    public DigitalKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKeyboard();
    }

    private void initKeyboard(){
        setAdapter(new KeyAdapter());
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        setNumColumns(3);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed here and never reach the grid or its keys, so the grid does not
        // scroll when dragged.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if (null != keyListener) {
            // Position map: 9 calls onDelete, 11 calls onConfirm, and 10 sends the digit 0. Any other
            // position sends pos + 1, so position 0 sends 1.
            if(pos == 9){
                keyListener.onDelete();
            } else if(pos == 11){
                keyListener.onConfirm();
            } else if(pos == 10){
                keyListener.onDigit(0);
            }else {
                keyListener.onDigit(pos + 1);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Only a long press on position 9 calls onClear. Returning false leaves the long press
        // unconsumed, so the ordinary click can still follow.
        if (null != keyListener && pos == 9) {
            keyListener.onClear();
        }
        return false;
    }

    public void setOnKeyboardClickListener(LockEventListener listener) {
        this.keyListener = listener;
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int i) {
            return keys[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new key view is inflated on each call; the recycled view passed in is not reused.
            TextView keyView = (TextView) inflater.inflate(R.layout.widget_digital_keys, viewGroup, false);
            // Labels follow the value, not the position: 10 shows the delete text, 11 the ok text
            // and any other value its number, so position 10 shows 0.
            if(keys[i] == 10) {
                keyView.setText(getContext().getString(R.string.del));
            } else if(keys[i] == 11){
                keyView.setText(getContext().getString(R.string.ok));
            } else {
                keyView.setText(keys[i]+"");

            }
            return keyView;
        }
    }
}
