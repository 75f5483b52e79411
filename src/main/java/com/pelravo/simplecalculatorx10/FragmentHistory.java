/*
 * Shows the saved calculation history as a list and lets the user reuse, copy or delete entries.
 * onCreate builds one adapter and one database helper, fills the adapter from the database and
 * subscribes to preference changes; each onCreateView reattaches a new list view to that adapter.
 * addItem, clearAll and removeItem update adapter and database together, so the visible rows and
 * stored rows stay matched. Tapping a row inserts its result into the parent's expression, and a
 * row's menu opens a popup handled by onPopupMenuItemClick. removeItem animates the remaining rows
 * from their old positions to their new ones.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelravo.moderncalculatorfree.R;

import java.util.HashMap;

public class FragmentHistory extends Fragment implements
        AdapterView.OnItemClickListener,
        AdapterHistory.OnAdapterClickListener,
        PopupWindowCustom.OnPopupMenuClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Adapter and database are created once in onCreate and survive rotation with the retained
     * instance. Each new view only reattaches the list to the same adapter. Both hold the
     * application context, so they keep no destroyed activity.
     */
    private DatabaseHistory mDatabaseHistory;
    private AdapterHistory mAdapterHistory;
    /**
     * Reassigned on every onCreateView. removeItem and onSharedPreferenceChanged use whichever
     * list is current.
     */
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment should be retained across configuration changes
        setRetainInstance(true);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(this);

        mAdapterHistory = new AdapterHistory(getActivity().getApplicationContext(), R.layout.fragment_history_item, this);
        mDatabaseHistory = new DatabaseHistory(getActivity().getApplicationContext());
        // Loads stored rows once. Because the instance is retained, rotation does not reload them.
        mDatabaseHistory.fillAdapter(mAdapterHistory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_history, container, false);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final ImageView empty = ((ImageView) view.findViewById(R.id.empty));
        // The empty-list icon depends on the "calc_background" preference, defaulting to
        // transparent.
        empty.setImageResource(HelperAppearance.getHistoryEmptyIcon(preferences.getInt("calc_background", android.R.color.transparent)));

        mListView = ((ListView) view.findViewById(R.id.list));
        mListView.setAdapter(mAdapterHistory);
        // The list shows this icon while the adapter holds no items.
        mListView.setEmptyView(empty);
        mListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ModelHistory item = mAdapterHistory.getItem(position);

        final String expression = getParent().getExpression();

        // Passes the current expression, the current result and the tapped row's result to
        // putHistoryResult, with the old expression as second argument. The panel is then
        // expanded.
        getParent().setExpression(HelperInput.putHistoryResult(expression, getParent().getResult(), item.getResult()), expression);
        getParent().getSlidingUpPanel().expandPanel();
    }

    //-----------------------------------------------------------------------------------
    // ///////////////////////////////////////
    // Database methods
    // ///////////////////////////////////////
    //-----------------------------------------------------------------------------------

    public void addItem(String result, String expression) {
        // Built with id 0. Inserting at index 0 keeps the newest entry at the top of the list.
        final ModelHistory item = new ModelHistory(0, result, expression);
        mAdapterHistory.insert(item, 0);
        mDatabaseHistory.add(item);
    }

    public void clearAll() {
        // Expands the panel, then empties the adapter and the database together.
        getParent().getSlidingUpPanel().expandPanel();
        mAdapterHistory.clear();
        mDatabaseHistory.clear();
    }

    //-----------------------------------------------------------------------------------
    // ///////////////////////////////////////
    // PopupMenu methods
    // ///////////////////////////////////////
    //-----------------------------------------------------------------------------------

    @SuppressLint("InflateParams")
    @Override
    public void onMenuClick(View v) {
        // The popup is four times the anchor's width. Its content is inflated with no parent,
        // hence the InflateParams suppression.
        final PopupWindowCustom mPopupWindow = new PopupWindowCustom(v.getWidth() * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(getActivity().getLayoutInflater().inflate(R.layout.widget_popup_menu, null));
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_dropdown_panel_example));
        mPopupWindow.setOnPopupMenuClickListener(this);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        AdapterMenu mAdapterMenu = new AdapterMenu(getActivity(), R.layout.widget_popup_item);
        mAdapterMenu.add(R.string.menu_paste_expression);
        mAdapterMenu.add(R.string.menu_copy_expression);
        mAdapterMenu.add(R.string.menu_delete);
        mPopupWindow.setAdapter(mAdapterMenu);

        int offset = (int) getResources().getDimension(R.dimen.popup_padding);
        // The negative offset lifts the popup by the anchor's height plus padding. For example, a
        // 48 px anchor with 8 px padding gives -56.
        mPopupWindow.showAsDropDown(v, 0, -(v.getHeight() + offset));

        // isAboveAnchor is only known after showing. The menu glyph position and the animation
        // style are chosen from it, and update() applies them.
        final boolean isAboveAnchor = mPopupWindow.isAboveAnchor();
        WidgetButtonMenu imageButtonMenu = (WidgetButtonMenu) mPopupWindow.getContentView().findViewById(R.id.menu);
        imageButtonMenu.setPositionY(isAboveAnchor ? 120 : 24);
        mPopupWindow.setAnimationStyle(isAboveAnchor ? R.style.PopupAnimRightBottom : R.style.PopupAnimRightTop);
        mPopupWindow.update();
    }

    @Override
    public void onPopupMenuItemClick(int itemId, int positionInParent) {
        // positionInParent indexes the adapter, so the row is resolved once before the switch.
        final ModelHistory item = mAdapterHistory.getItem(positionInParent);

        switch (itemId) {
            case R.string.menu_paste_expression:
                final String expression = getParent().getExpression();
                getParent().setExpression(HelperInput.putHistoryExpression(expression, getParent().getResult(), item.getExpression()), expression);
                getParent().getSlidingUpPanel().expandPanel();
                break;
            case R.string.menu_copy_expression:
                getParent().copyExpression(item.getResult(), item.getExpression());
                break;
            case R.string.menu_delete:
                removeItem(item, positionInParent);
                break;
        }
    }

    @SuppressLint("UseSparseArrays")
    public void removeItem(final ModelHistory item, final int position) {

        // Records the top of every visible row except the one being removed, keyed by adapter item
        // id. Ids must stay tied to their items across the removal for the lookup after layout to
        // match.
        HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        // Subtracting the first visible position turns an adapter position into a child index.
        View viewToRemove = mListView.getChildAt(position - firstVisiblePosition);

        for (int i = 0; i < mListView.getChildCount(); ++i) {
            View child = mListView.getChildAt(i);
            if (child != viewToRemove) {
                int positionToSave = firstVisiblePosition + i;
                long idToSave = mAdapterHistory.getItemId(positionToSave);
                int top = child.getTop();
                mItemIdTopMap.put(idToSave, top);
            }
        }

        mAdapterHistory.remove(item);
        // Removes the row from the adapter and the database together, as addItem adds to both.
        mDatabaseHistory.remove(item);

        final ViewTreeObserver observer = mListView.getViewTreeObserver();
        // The pre-draw callback runs after the list has laid out the shorter data but before it
        // draws.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Removed first so the callback runs for this one frame only.
                observer.removeOnPreDrawListener(this);

                int firstVisiblePosition = mListView.getFirstVisiblePosition();

                for (int i = 0; i < mListView.getChildCount(); ++i) {
                    final View child = mListView.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long itemId = mAdapterHistory.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();

                    if (startTop != null) {
                        // A row seen before is shifted back to its old top, then animated to 0
                        // over 150 ms. A row that moved from 200 to 120 starts at +80.
                        int delta = startTop - top;

                        if (delta != 0) {
                            child.setTranslationY(delta);
                            child.animate().setDuration(150).translationY(0);
                        }
                    } else {
                        // A row that was not visible before is started one row height (including
                        // divider) away: below for later rows, above for the first child. A 100 px
                        // row with a 2 px divider at top 500 starts at 602.
                        int childHeight = child.getHeight() + mListView.getDividerHeight();
                        startTop = i > 0 ? top + childHeight : top - childHeight;
                        int delta = startTop - top;
                        child.setTranslationY(delta);
                        child.animate().setDuration(150).translationY(0);
                    }
                }
                // Returning true lets this frame draw with the translations in place.
                return true;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sPrefer, String key) {
        if (key.equals("calc_background")) {
            // Setting the same adapter again rebuilds every row, so the rows take up the changed
            // setting.
            mListView.setAdapter(mAdapterHistory);
            final ImageView empty = (ImageView) getView().findViewById(R.id.empty);
            empty.setImageResource(HelperAppearance.getHistoryEmptyIcon(sPrefer.getInt(key, android.R.color.transparent)));
        } else if (key.equals("calc_result")) {
            mListView.setAdapter(mAdapterHistory);
        }
    }

    //-----------------------------------------------------------------------------------
    // ///////////////////////////////////////
    // Other methods
    // ///////////////////////////////////////
    //-----------------------------------------------------------------------------------

    public boolean isEmpty() {
        // Emptiness is judged from the adapter, which addItem, clearAll and removeItem keep in
        // step with the database.
        return mAdapterHistory.getCount() == 0;
    }

    //custom method by which FragmentHistory can call methods from ActivityMain
    public ActivityMain getParent() {
        // The cast requires an ActivityMain host.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Pairs with the registration in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}
