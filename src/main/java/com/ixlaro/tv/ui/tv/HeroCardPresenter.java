/*
 * Leanback presenter for the single card in the live row. It builds a 640x360 image card with a
 * red info area. On bind it fills the card from a LiveStatus item, using a fixed "watch live"
 * title, the stream title as content text and a bundled banner image rather than any remote
 * picture.
 */
package com.ixlaro.tv.ui.tv;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.LiveStatus;

public class HeroCardPresenter extends Presenter {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setMainImageDimensions(640, 360);
        cardView.setInfoAreaBackgroundColor(parent.getResources().getColor(R.color.icl_live_red));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull Object item) {
        // Only LiveStatus items may reach this presenter; any other type fails the cast.
        LiveStatus live = (LiveStatus) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setTitleText(cardView.getContext().getString(R.string.watch_live));
        cardView.setContentText(live.getTitle());
        cardView.setMainImage(cardView.getContext().getDrawable(R.drawable.tv_banner));
    }

    @Override
    public void onUnbindViewHolder(@NonNull ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
