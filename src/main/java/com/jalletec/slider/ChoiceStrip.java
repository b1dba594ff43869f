/*
 * Builds a horizontally scrolling row of image choices, keeps their selection state in step with
 * taps, and reports each change through hooks that subclasses override. A constructor inflates the
 * strip and then creates one ChoiceItem and its ChoiceItemView per choice, in order. Because of
 * that order, a choice's position in items equals its index when multiSelect adds the extra
 * index-0 choice, and equals its index minus one otherwise. Taps on enabled choices reach
 * onItemClicked, which applies one of four selection rules picked by fromIds and multiSelect and
 * updates the views. It then calls an emit helper that turns positions into ids and calls
 * onSingleChanged or onMultiChanged, followed by onChanged.
 */
package com.jalletec.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletec.config.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStrip
{
    //Context
    private Context context;
    
    //Configs
    private boolean multiSelect;
    /**
     * Set by the constructor that was used: false for a single selected id, true for an id array.
     * onItemClicked uses it to choose the one-selection rules (false) or the toggle rules that
     * allow several selections (true).
     */
    private boolean fromIds;
    
    //Views
    private HorizontalScrollView scrollView;
    /**
     * Row inside the scroll view that receives each choice's root view, in the same order as
     * items.
     */
    private LinearLayout container;
    /**
     * One wrapper per choice. Its list position equals the choice index with multiSelect and the
     * index minus one without it, and every items.get call in onItemClicked relies on this.
     */
    private List<ChoiceItemView> items;
    
    
    //Constructors
    public ChoiceStrip(Context context, List<String> uris, int maxCount, int firstEnables, boolean multi, int selectedId)
    {
        this.context = context;
        this.multiSelect = multi;
        this.fromIds = false;
        
        // buildView must run first, because addItem writes into container and items, which
        // buildView creates.
        buildView();
        addItemsFromSelected(uris, maxCount, firstEnables, selectedId);
    }
    
    
    public ChoiceStrip(Context context, List<String> uris, int maxCount, int firstEnables, boolean multi, int[] selectedIds)
    {
        this.context = context;
        this.multiSelect = multi;
        this.fromIds = true;
        
        buildView();
        // Each listed id is selected if that choice is enabled. Ids outside the indices actually
        // added match no choice and are ignored.
        addItemsFromIds(uris, maxCount, firstEnables, selectedIds);
    }

    
    //Custom Methods
    private void buildView()
    {
        scrollView = (HorizontalScrollView) View.inflate(context, ResourceIds.CHOICE_STRIP_LAYOUT, null);
        container = (LinearLayout) scrollView.findViewById(ResourceIds.CHOICE_STRIP_CONTAINER);
        // Clears any children the inflated layout holds, so the row contains only the choices
        // added next.
        container.removeAllViews();
        
        items = new ArrayList<ChoiceStrip.ChoiceItemView>();
    }
    
    private void addItemsFromSelected(List<String> uris, int maxCount, int firstEnables, int selectedId)
    {
        if (multiSelect)
        {
            // The extra choice has no image uri and starts selected only when selectedId is 0. In
            // this mode at most one choice starts selected.
            addItem(0, null, firstEnables, selectedId == 0);
        }
        
        // Choices are numbered from 1: with maxCount 3 this adds indices 1, 2 and 3 from uris 0, 1
        // and 2.
        for (int i = 1; i <= maxCount; i++)
        {
            boolean s = selectedId == i;
            // uris needs at least maxCount entries, because choice i reads uris.get(i - 1); a
            // shorter list throws IndexOutOfBoundsException.
            addItem(i, uris.get(i-1), firstEnables, s);
        }
    }
    
    private void addItemsFromIds(List<String> uris, int maxCount, int firstEnables, int[] selectedIds)
    {
        if (multiSelect)
        {
            boolean s = false;
            // Scans the whole array for each choice, so a duplicated id has the same effect as a
            // single one.
            for (int j = 0; j < selectedIds.length; j ++)
            {
                if (selectedIds[j] == 0)
                    s = true;
            }
            addItem(0, null, firstEnables, s);
        }
        
        for (int i = 1; i <= maxCount; i++)
        {
            boolean s = false;
            for (int j = 0; j < selectedIds.length; j ++)
            {
                if (selectedIds[j] == i)
                    s = true;
            }
            addItem(i, uris.get(i-1), firstEnables, s);
        }
    }
    
    private void addItem(int index, String uri, int lastEnableIndex, boolean isSelected)
    {
        ChoiceItem item = new ChoiceItem();
        item.setIndex(index);
        item.setUri(uri);
        
        // Choices with an index above lastEnableIndex are disabled: with lastEnableIndex 2,
        // indices 0, 1 and 2 are enabled and 3 onward are not. A disabled choice is never marked
        // selected, so a requested selection on it is dropped.
        item.setEnabled(index <= lastEnableIndex);
        if (item.isEnabled())
        {
            item.setSelected(isSelected);
        }
        
        // The wrapper draws the initial state and installs the tap listeners. It is added to items
        // and to container in the same order so that positions match.
        ChoiceItemView itemView = new ChoiceItemView(item);
        items.add(itemView);
        container.addView(itemView.getRoot());
    }
    
    //With multiSelect an extra item sits at index 0 and excludes all others; otherwise ids start at 1
    private void onItemClicked(int id)
    {
        // Only enabled choices call here (see onClick), and id is the choice index, not the list
        // position.
        if (!fromIds)
        {
            if (!multiSelect)
            {
                // One selection, no extra choice: tapping the already selected choice changes
                // nothing and reports nothing. Tapping another clears all, selects it and reports
                // it.
                if (!items.get(id-1).isSelected())
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        items.get(i).deselectIfNeeded();
                    }
                    items.get(id-1).selectIfNeeded();

                    // Reports position + 1, which is the index: tapping index 3 clears everything,
                    // selects position 2 and emits 3.
                    emitSingleSelectionPlusOne();
                }
            }
            else
            {
                // One selection with index 0 as fallback: tapping a selected non-zero choice moves
                // the selection back to 0. Tapping the selected 0 is refused with a toast and
                // nothing is reported.
                if (items.get(id).isSelected())
                {
                    if (id != 0)
                    {
                        items.get(id).deselectIfNeeded();
                        items.get(0).selectIfNeeded();
                    }
                    else
                    {
                        Toast.makeText(context, "You cant do it", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                else
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        items.get(i).deselectIfNeeded();
                    }
                    items.get(id).selectIfNeeded();
                }

                // Positions equal indices here, so the reported value is the tapped index, or 0
                // after a deselect.
                emitSingleSelection();
            }
        }
        else
        {
            if (!multiSelect)
            {
                // Several choices may be selected, but at least one must stay. A deselect that
                // would leave none selected is undone with a toast and is not reported.
                if(items.get(id-1).isSelected())
                {
                    items.get(id-1).deselectIfNeeded();

                    boolean allUnselected = true;

                    for (int j = 0; j < items.size(); j++)
                    {
                        if (items.get(j).isSelected())
                        {
                            allUnselected = false;
                        }
                    }

                    if (allUnselected)
                    {
                        Toast.makeText(context, "You cant do it", Toast.LENGTH_SHORT).show();
                        items.get(id-1).selectIfNeeded();
                        return;
                    }
                }
                else
                {
                    items.get(id-1).selectIfNeeded();
                }

                // Reports every selected index: positions 0 and 2 selected gives [1, 3].
                emitSelectionPlusOne();
            }
            else
            {
                // Index 0 excludes the others: choosing 0 clears indices 1 and up, and choosing
                // any other index clears 0.
                if (!items.get(id).isSelected())
                {
                    if (id == 0)
                    {
                        for (int j = 1; j < items.size(); j++)
                        {
                            items.get(j).deselectIfNeeded();
                        }
                    }
                    else
                    {
                        items.get(0).deselectIfNeeded();
                    }
                    items.get(id).selectIfNeeded();
                }
                else
                {
                    // 0 cannot be deselected by tapping it; it is cleared only by choosing another
                    // index.
                    if (id == 0)
                    {
                        Toast.makeText(context, "You cant do it", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    items.get(id).deselectIfNeeded();
                    boolean allUnselected = true;
                    for (int j = 0; j < items.size(); j++)
                    {
                        if (items.get(j).isSelected())
                        {
                            allUnselected = false;
                        }
                    }

                    // Deselecting the last remaining choice falls back to 0, so [0] is reported
                    // instead of an empty array.
                    if (allUnselected)
                    {
                        items.get(0).selectIfNeeded();
                    }
                }
                // Positions equal indices here, so selecting 2 and 5 reports [2, 5].
                emitSelection();
            }
        }
    }
    
    
    //Interface Methods
    public void onChanged()
    {
    }
    
    /**
     * Hook that receives the selected index in one-selection mode, or -1 if none is selected. It
     * is called just before onChanged.
     */
    public void onSingleChanged(int selectedIds)
    {
    }
    
    /**
     * Hook that receives the selected indices in ascending order when the strip was built from an
     * id array. It is called just before onChanged.
     */
    public void onMultiChanged(int[] selectedIds)
    {
    }
    
    
    //ToolBox Methods
    public View getView()
    {
        // Outer view of the strip, for callers to place in their own layout.
        return scrollView;
    }
    
    
    //Helpers
    private void emitSelection()
    {
        // Reports position i as it is, which equals the index only when the extra index-0 choice
        // exists.
        List<Integer> ids = new ArrayList<Integer>();
        
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).isSelected())
                ids.add(i);
        }
        
        int[] a = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++)
            a[i] = ids.get(i);
        
        onMultiChanged(a);
        onChanged();
    }
    
    
    private void emitSelectionPlusOne()
    {
        List<Integer> ids = new ArrayList<Integer>();
        
        for (int i = 0; i < items.size(); i++)
        {
            // Adds 1 to turn positions back into indices, for strips without the extra choice.
            if (items.get(i).isSelected())
                ids.add(i+1);
        }
        
        int[] a = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++)
            a[i] = ids.get(i);
        
        onMultiChanged(a);
        onChanged();
    }
    
    private void emitSingleSelectionPlusOne()
    {
        int sel = -1;
        
        for (int i = 0; i < items.size(); i++)
        {
            // The sel == -1 test keeps only the first selected position, plus 1 to give its index;
            // -1 is reported when none is selected.
            if (items.get(i).isSelected() && sel == -1)
                sel = i+1;
        }
        
        onSingleChanged(sel);
        onChanged();
    }
    
    private void emitSingleSelection()
    {
        int sel = -1;
        
        for (int i = 0; i < items.size(); i++)
        {
            // Keeps the first selected position, which equals the index here; -1 is reported when
            // none is selected.
            if (items.get(i).isSelected() && sel == -1)
                sel = i;
        }
        
        onSingleChanged(sel);
        onChanged();
    }
    
    
    //Child Clases
    private class ChoiceItemView implements View.OnClickListener, View.OnTouchListener
    {
        private LinearLayout root;
        private RelativeLayout background;
        private ImageView offIcon;
        private ImageView onIcon;
        private ImageView offBorder;
        private ImageView onBorder;
        
        /**
         * Choice state this view draws. Within this class, only showSelected and showUnselected
         * change its selected flag.
         */
        private ChoiceItem item;

        
        private ChoiceItemView(ChoiceItem item)
        {
            this.item = item;
            bindViews();
        }
        
        //ToolBox Methods
        private View getRoot()
        {
            return root;
        }
        
        private boolean isSelected()
        {
            return item.isSelected();
        }
        
        
        //Custom Methods
        private void bindViews()
        {
            root = (LinearLayout) View.inflate(context, ResourceIds.CHOICE_ITEM_LAYOUT, null);
            background = (RelativeLayout) root.findViewById(ResourceIds.CHOICE_ITEM_BACKGROUND);
            offIcon = (ImageView) root.findViewById(ResourceIds.CHOICE_ITEM_OFF_ICON);
            onIcon = (ImageView) root.findViewById(ResourceIds.CHOICE_ITEM_ON_ICON);
            offBorder = (ImageView) root.findViewById(ResourceIds.CHOICE_ITEM_OFF_BORDER);
            onBorder = (ImageView) root.findViewById(ResourceIds.CHOICE_ITEM_ON_BORDER);
            
            // Disabled choices show the off border; enabled ones leave it as the layout defines
            // it.
            if (!item.isEnabled())
            {
                offBorder.setVisibility(View.VISIBLE);
            }
            
            // Draws the state set in addItem. Both show methods also write the flag back, which
            // here leaves it unchanged.
            if (item.isSelected())
            {
                showSelected();
            }
            else
            {
                showUnselected();
            }
            
            // Both listeners go on the root, so the whole tile reacts to touches.
            root.setOnClickListener(this);
            root.setOnTouchListener(this);
        }
        
        private void selectIfNeeded()
        {
            // Disabled choices ignore select and deselect requests, and a choice already in the
            // requested state is not redrawn or reloaded.
            if (item.isEnabled())
                if (!item.isSelected())
                    showSelected();
        }
        
        private void deselectIfNeeded()
        {
            if (item.isEnabled())
                if (item.isSelected())
                    showUnselected();
        }
        
        private void showSelected()
        {
            // Selected look: selected background, visible on border and on icon, and the choice's
            // image loaded into the on icon. The flag is set last.
            background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_SELECTED);
            onBorder.setVisibility(View.VISIBLE);
            onIcon.setVisibility(View.VISIBLE);
            
            Glide
                .with(context)
                .load(item.getUri())
                .apply(new RequestOptions())
                .into(onIcon);
            
            item.setSelected(true);
        }
        
        private void showUnselected()
        {
            // Unselected look: normal background, on border and on icon hidden, and the image
            // loaded into the off icon instead.
            background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_NORMAL);
            onBorder.setVisibility(View.GONE);
            onIcon.setVisibility(View.GONE);
            
            Glide
                .with(context)
                .load(item.getUri())
                .apply(new RequestOptions())
                .into(offIcon);
            
            item.setSelected(false);
        }
        
        @Override
        public void onClick(View view)
        {
            
            // Taps on disabled choices are dropped before they reach the selection logic.
            if (item.isEnabled())
                onItemClicked(item.getIndex());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Only swaps the background for press feedback. Returning false leaves the event
            // unconsumed, so the click listener still fires on release.
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_PRESSED);
                    break;
                    
                case MotionEvent.ACTION_CANCEL:
                    // On cancel and release, the background goes back to the one that matches the
                    // current selected flag.
                    if (!item.isSelected())
                        background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_NORMAL);
                    else
                        background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_SELECTED);
                    break;
                    
                case MotionEvent.ACTION_UP:
                    if (!item.isSelected())
                        background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_NORMAL);
                    else
                        background.setBackgroundResource(ResourceIds.CHOICE_ITEM_BG_SELECTED);
                    break;
            }
            return false;
        }
    }
    
    
    /**
     * Plain state of one choice: image uri (null for the extra index-0 choice), index, and the
     * selected and enabled flags.
     */
    private class ChoiceItem
    {
        private String uri;
        private int index;
        
        private boolean selected;
        private boolean enabled;
        
        private ChoiceItem()
        {
            
        }
        
        //ToolBox Methods
        public String getUri()
        {
            return uri;
        }
        
        public int getIndex()
        {
            return index;
        }
        
        public boolean isSelected()
        {
            return selected;
        }
        
        public boolean isEnabled()
        {
            return enabled;
        }
        
        
        //Custom Methods
        public void setSelected(boolean s)
        {
            selected = s;
        }
        
        public void setEnabled(boolean e)
        {
            enabled = e;
        }
        
        public void setUri(String u)
        {
            uri = u;
        }
        
        public void setIndex(int i)
        {
            index = i;
        }
    }
}
