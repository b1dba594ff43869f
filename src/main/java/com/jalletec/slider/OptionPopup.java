/*
 * Shows a list of options in a drop-down PopupWindow and reports the user's pick through hooks
 * that subclasses override. The constructor turns each options row into a PopupItem, marks one as
 * selected, attaches a PopupAdapter and measures the list so showBelow can size the window to its
 * width. showBelow has to run before any pick, since the item click handler dismisses the window
 * it creates. A pick calls onSelected with that row's id, and a dismissal calls onDismissed.
 */
package com.jalletec.slider;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalletec.config.ResourceIds;
import com.jalletec.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionPopup
{
    //Context
    private Context context;
    
    //Items
    private List<PopupItem> items;
    /**
     * Inflated once and used as the content view of every window showBelow creates.
     */
    private ListView list;
    
    //Popup
    private PopupWindow popup;
    
    public OptionPopup(Context context, String[][] options, int selectedId)
    {
        this.context = context;
        
        // Order matters: the adapter is built over items, so buildItems must fill the list before
        // setupAdapter runs.
        createList();
        buildItems(options, selectedId);
        setupAdapter();
    }
    
    
    public void showBelow(View view)
    {
        // The offset is a tenth of the anchor height, integer-divided and used for both x and y: a
        // 48-pixel anchor gives 4.
        int mar = view.getHeight()/10;
        // Width comes from the measure done in setupAdapter; height wraps the list content.
        popup = new PopupWindow(list, list.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the window or the back key dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(view, mar, mar);
        // Each call creates a new window, so this listener belongs only to this showing.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss()
                {
                    onDismissed();
                }
            });
    }
    
    
    //Custom Methods
    private void createList()
    {
        list = (ListView) View.inflate(context, ResourceIds.OPTION_POPUP_LIST, null);
    }
    
    private void setupAdapter()
    {
        list.setAdapter(new PopupAdapter());
        // Measures with an unspecified spec, so getMeasuredWidth in showBelow returns the width
        // the rows need.
        list.measure(0, 0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    popup.dismiss();
                    // The value passed on is the row's parsed id, not its position.
                    PopupItem item = items.get(position);
                    onSelected(item.getId());
                }
            });
    }
    
    private void buildItems(String[][] options, int selectedId)
    {
        items = new ArrayList<PopupItem>();
        
        for (int i = 0; i < options.length; i++)
        {
            PopupItem item = new PopupItem();
            
            // Each row must hold id, icon uri and label in that order; a non-numeric id makes
            // parseInt throw NumberFormatException.
            item.setId(Integer.parseInt(options[i][0]));
            item.setUri(options[i][1]);
            item.setLabel(options[i][2]);
            
            // Selection is matched by row position, not by the parsed id: selectedId 2 marks the
            // second row whatever its id is.
            if (selectedId - 1 == i)
            {
                item.setSelected(true);
            }
            else
            {
                item.setSelected(false);
            }
            
            items.add(item);
        }
    }
    
    
    //Methods
    public void onDismissed()
    {
    }
    
    /**
     * Hook that receives the picked row's id, called after the window has been asked to dismiss.
     */
    public void onSelected(int id)
    {
    }
    
    
    //Chil Classes
    private class PopupAdapter extends ArrayAdapter<PopupItem>
    {
        /**
         * Assigned whenever a new row view has to be inflated.
         */
        private LayoutInflater inflater;
        
        public PopupAdapter()
        {
            // Backed by the same items list that buildItems filled.
            super(context, ResourceIds.OPTION_POPUP_ITEM_LAYOUT, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemHolder holder;
            
            // A new row is inflated once and tagged with an ItemHolder; a recycled row reuses the
            // holder's views instead of looking them up again.
            if (convertView == null)
            {
                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.OPTION_POPUP_ITEM_LAYOUT, parent, false);
                
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) convertView.getTag();
            }
            
            PopupItem item  = items.get(position);
            
            // Both branches set both icon visibilities and the label weight, because a recycled
            // row still carries the previous row's state.
            if (item.selected)
            {
                holder.normalIcon.setVisibility(View.GONE);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                
                holder.labelView.setTypeface(AppHelper.getTypeface(context), Typeface.BOLD);
                
                // An IllegalArgumentException from the load is caught, leaving the icon as it is
                // while the label is still set below.
                try
                {
                    Glide
                        .with(context.getApplicationContext())
                        .load(Uri.parse(item.getUri()))
                        .into(holder.selectedIcon);
                }
                catch (IllegalArgumentException e)
                {
                }
            }
            else
            {
                holder.normalIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setVisibility(View.GONE);
                
                holder.labelView.setTypeface(AppHelper.getTypeface(context), Typeface.NORMAL);
                
                try
                {
                    Glide
                        .with(context.getApplicationContext())
                        .load(Uri.parse(item.getUri()))
                        .into(holder.normalIcon);
                } 
                catch (IllegalArgumentException e)
                {
                }
            }

            holder.labelView.setText(item.getLabel());
            return convertView;
        }
        
        class ItemHolder
        {
            
            public ImageView normalIcon;
            public ImageView selectedIcon;
            public TextView labelView;
            
            public ItemHolder(View view)
            {
                normalIcon = (ImageView) view.findViewById(ResourceIds.OPTION_POPUP_ITEM_ICON);
                selectedIcon = (ImageView) view.findViewById(ResourceIds.OPTION_POPUP_ITEM_SELECTED_ICON);
                labelView = (TextView) view.findViewById(ResourceIds.OPTION_POPUP_ITEM_LABEL);
            }
        }
    }
    
    
    /**
     * Data for one row. The adapter reads selected directly, since the field is visible within the
     * outer class.
     */
    private class PopupItem
    {
        private String uri;
        private int id;
        private String label;
        private boolean selected;
        
        private PopupItem()
        {
            
        }
        
        //ToolBox Methods
        public String getUri()
        {
            return uri;
        }
        
        public int getId()
        {
            return id;
        }
        
        public String getLabel()
        {
            return label;
        }
        
        //Custom Methods
        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }
        
        public void setUri(String uri)
        {
            this.uri = uri;
        }
        
        public void setId(int id)
        {
            this.id = id;
        }
        
        public void setLabel(String label)
        {
            this.label = label;
        }
    }
    
}
