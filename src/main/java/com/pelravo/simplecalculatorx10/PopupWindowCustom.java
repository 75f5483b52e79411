/*
 * A drop-down PopupWindow that hosts a list and hands each picked item to a listener.
 * showAsDropDown records the anchor and watches it, so the popup closes itself when the anchor
 * leaves its window. A click passes the adapter item and the anchor's int tag to the listener,
 * then dismisses. Dismissing clears both anchor and listener.
 */
package com.pelravo.simplecalculatorx10;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelravo.moderncalculatorfree.R;

public class PopupWindowCustom extends PopupWindow
    implements AdapterView.OnItemClickListener, View.OnAttachStateChangeListener
{
    private OnPopupMenuClickListener    mListener;
    private View                        mAnchor;

    public PopupWindowCustom(int width, int height)
    {
        super();

        setWidth(width);
        setHeight(height);
    }

    public void setAdapter(AdapterMenu adapterMenu)
    {
        // A content view holding a list with this id must already be set on the popup before this
        // call.
        ListView list = (ListView) getContentView().findViewById(R.id.list);

        list.setOnItemClickListener(this);
        list.setAdapter(adapterMenu);
    }

    public void setOnPopupMenuClickListener(OnPopupMenuClickListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object object = mAnchor.getTag();
        AdapterMenu mAdapterMenu = (AdapterMenu) parent.getAdapter();
        // A missing tag becomes 0. mListener is called unchecked, so it must be set before the
        // list can be clicked.
        mListener.onPopupMenuItemClick(mAdapterMenu.getItem(position), object != null?(int)object:0);

        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);

        mAnchor = anchor;
        // This registration is what lets onViewDetachedFromWindow close the popup once the anchor
        // is detached.
        mAnchor.addOnAttachStateChangeListener(this);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        // mAnchor is set only by showAsDropDown and cleared here, so a popup that was never shown
        // that way, or is already dismissed, has none. The listener is cleared too, so it must be
        // set again before the next show.
        if (mAnchor != null) mAnchor.removeOnAttachStateChangeListener(this);
        mAnchor = null;
        mListener = null;
    }

    @Override
    public void onViewDetachedFromWindow(View v)
    {
        dismiss();
    }

    @Override
    public void onViewAttachedToWindow(View v)
    {
    }

    public interface OnPopupMenuClickListener
    {
        public void onPopupMenuItemClick(int id, int position);
    }
}
