/*
 * Leanback presenter for schedule cards. It creates 400x225 image cards on a navy info area and
 * fills each one from a Program, using ScheduleClock for the status and time-window text. Cards
 * that have not aired yet are dimmed, and the thumbnail loads through Glide with a placeholder
 * shown while loading and on failure. Unbind drops the image so a recycled card does not show the
 * previous program's picture.
 */
package com.ixlaro.tv.ui.tv;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.ixlaro.tv.R;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.util.Constants;

public class ProgramCardPresenter extends Presenter {

    private static final int CARD_WIDTH = 400;
    private static final int CARD_HEIGHT = 225;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        cardView.setInfoAreaBackgroundColor(parent.getResources().getColor(R.color.icl_navy));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull Object item) {
        Program program = (Program) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setTitleText(program.getTitle());

        String window = ScheduleClock.formatWindow(cardView.getContext(), program);
        String status = ScheduleClock.statusLabel(cardView.getContext(), program);
        // Both parts are joined as "status · window"; when only one is non-empty it is shown
        // alone. When both are empty the empty status is set, which also clears text left on a
        // recycled card.
        if (!window.isEmpty() && !status.isEmpty()) {
            cardView.setContentText(status + " · " + window);
        } else {
            cardView.setContentText(window.isEmpty() ? status : window);
        }

        // The alpha is set on every bind because cards are reused: an upcoming card is dimmed to
        // 62% and any other card is restored to full opacity.
        cardView.setAlpha(program.isUpcoming() ? 0.62f : 1f);

        Glide.with(cardView.getContext())
                .load(program.getThumbnailUrl())
                .override(Constants.THUMB_WIDTH, Constants.THUMB_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.thumb_placeholder)
                .error(R.drawable.thumb_placeholder)
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(@NonNull ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
