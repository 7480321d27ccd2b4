/*
 * Shows site entries in a RecyclerView, one plain text row each, and hands a tapped entry's link
 * to the activity to open. The list is kept as given, not copied, so later changes show only once
 * the adapter is notified.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvodor.SOAgain;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final SOAgain activity;
    private final List<SiteEntry> sites;

    public SiteAdapter(SOAgain activity, List<SiteEntry> sites) {
        this.activity = activity;
        this.sites = sites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform single-line layout has a TextView as its root, so binding can cast itemView
        // directly. The empty anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteEntry site = sites.get(position);
        ((TextView) holder.itemView).setText(site.title);
        // Set again on every bind, replacing the listener a recycled row kept from its earlier
        // position.
        holder.itemView.setOnClickListener(v -> activity.openMainSite(site.link));
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }
}
