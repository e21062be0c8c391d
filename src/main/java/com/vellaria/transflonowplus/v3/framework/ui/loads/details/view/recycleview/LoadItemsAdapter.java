/*
 * An adapter that turns a list of Items into rows, using each Item's view type to pick the holder.
 * Types 9, 15 and 16 get their own layouts and holders, and the leg holder also gets the leg click
 * callback. Every other type shares a plain text row, which shows a delivery route as lines, a
 * call row as links and any other item as its text.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.recycleview;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.ViewHolder;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.OnClickListener;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.recycleview.viewholder.LegDetailsViewHolder;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.CallNumberLinkItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryRouteItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LegDetailsItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LinkItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.recycleview.viewholder.ContentsCarrierInfoVH;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.recycleview.viewholder.WeightCubesVH;

import java.util.List;

/**
 * Shows load and leg rows: legs (9), weight and cubes (15) and package items (16) in their own
 * rows, every other item as its text, call and link rows tappable.
 */
public class LoadItemsAdapter extends RecyclerView.Adapter<ViewHolder<Item>> {

    /**
     * Used as given and never changed here; a new list needs a new adapter, which is what
     * LoadDetailsActivity creates on each update.
     */
    private final List<Item> items;
    private final OnClickListener<LegDetailsItem> onLegClicked;

    public LoadItemsAdapter(List<Item> items, OnClickListener<LegDetailsItem> onLegClicked) {
        this.items = items;
        this.onLegClicked = onLegClicked;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * The specific holders bind narrower item types, so they are cast through the raw type to
     * ViewHolder<Item>; an item's view type must match its class, or bind throws
     * ClassCastException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @NonNull
    @Override
    public ViewHolder<Item> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 9:
                return (ViewHolder) new LegDetailsViewHolder(inflater.inflate(R.layout.item_leg_details, parent, false), onLegClicked);
            case 15:
                return (ViewHolder) new WeightCubesVH(inflater.inflate(R.layout.item_weight_cubes, parent, false));
            case 16:
                return (ViewHolder) new ContentsCarrierInfoVH(inflater.inflate(R.layout.item_contents_carrier, parent, false));
            default:
                // Any view type not listed, including call and link rows, uses Android's one-line
                // list layout, whose root is a TextView.
                return new TextViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Item> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextViewHolder extends ViewHolder<Item> {

        TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Item item) {
            ((TextView) itemView).setText(item instanceof DeliveryRouteItem ? route((DeliveryRouteItem) item)
                    : item instanceof CallNumberLinkItem ? ((CallNumberLinkItem) item).getLinks() : item.getText());
            // Call and link rows have view types of their own, so their holders show no other rows.
            if (item instanceof CallNumberLinkItem) {
                ((TextView) itemView).setMovementMethod(LinkMovementMethod.getInstance());
            } else if (item instanceof LinkItem) {
                itemView.setOnClickListener(view -> ((LinkItem) item).open(view.getContext()));
            }
        }

        private static String route(DeliveryRouteItem route) {
            // Lists the from block, the word "to", then the to block; empty parts are dropped, so
            // a route with only company names "A" and "B" gives "A\nto\nB".
            return lines(route.getCompanyNameFrom(), route.getAddressLineOneFrom(), route.getAddressLineTwoFrom(),
                    route.getAddressLineThreeFrom(), route.getCityStateCountryZipFrom(), route.getContactFrom(), route.getPhoneFrom(),
                    "to", route.getCompanyNameTo(), route.getAddressLineOneTo(), route.getAddressLineTwoTo(),
                    route.getAddressLineThreeTo(), route.getCityStateCountryZipTo(), route.getContactTo(), route.getPhoneTo());
        }

        private static String lines(String... parts) {
            StringBuilder text = new StringBuilder();
            for (String part : parts) {
                // Null and empty parts are skipped, and a newline goes only between kept parts;
                // for example, ("A", null, "", "B") gives "A\nB", and all-empty parts give "".
                if (part != null && !part.isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            return text.toString();
        }
    }
}
