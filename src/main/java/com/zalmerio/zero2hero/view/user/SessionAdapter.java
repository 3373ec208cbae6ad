/*
 * A RecyclerView adapter that shows one row per saved Session, with its date, name, age, money,
 * picture and a load button. ViewHolder is an inner class, so its click handlers use the adapter's
 * context and listener directly and pass the row's Session to the onItemClickListener. setData
 * must be called before the RecyclerView asks for rows, and setListener before the first click,
 * because both fields start out null.
 */
package com.zalmerio.zero2hero.view.user;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so remove also changes the caller's list.
     */
    private List<Session> sessionList;
    private Context context;
    private onItemClickListener onClickListener;
    /**
     * Resources the character pictures come from instead of the context's, when set.
     */
    public Resources overrideResources;

    SessionAdapter(Context context) {
        this.context = context;
    }

    void setListener(onItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Session session = sessionList.get(position);
        // The holder keeps its Session, so a click reports the session shown in that row rather
        // than a position that may be out of date.
        holder.session = session;
        holder.date.setText(AppCommon.fullDateFormatter().format(session.creationTime));
        // The age text is parsed as a double, so an age string that is not a number throws
        // NumberFormatException here.
        holder.age.setText(AppCommon.ageFormat(context, Double.parseDouble(session.getCharacter().age(context))));
        holder.name.setText(session.getCharacter().getName());
        String moneyString = String.format("<ic_coins> %s", session.getCharacter().money(context));
        // The text is styled with the load button's text size, cut to an int, so 42.7 becomes 42.
        SpannableStringBuilder moneySS = ResourceHelper.formSpannableString(context, moneyString, (int) holder.loadButton.getTextSize(), 1f);
        holder.money.setAttributedText(moneySS);
        // overrideResources, when set, replaces the context as the source used to look up the
        // character picture.
        holder.character.setImageResource(overrideResources != null ? ResourceHelper.getDrawableResource(overrideResources, session.getCharacterImageName(context)) : ResourceHelper.getDrawableResource(context, session.getCharacterImageName(context)));

        // A life that is over gets the "view" title.
        // SessionsActivity.onLoadClick branches on the same test, so change the two together.
        int buttonTitle = !session.alive() ? R.string.button_title_view_game : R.string.button_title_load_game;
        holder.loadButton.setTitle(context.getString(buttonTitle));
    }

    @Override
    public int getItemCount() {
        // This throws NullPointerException if it runs before setData.
        return sessionList.size();
    }

    public void setData(List<Session> sessionList) {
        this.sessionList = sessionList;
        // Every row is rebound, because the new list can differ from the old one anywhere.
        notifyDataSetChanged();
    }

    /**
     * The row is announced at the index the session is found at in the list, so position is not
     * relied on, and a session that is no longer in the list is ignored.
     */
    public void remove(Session session, int position) {
        int index = sessionList.indexOf(session);
        if (index < 0) {
            return;
        }
        sessionList.remove(index);
        // For example, with the list [A, B, C] and B passed in with a stale position of 2, indexOf
        // returns 1, and row 1 is the one removed and announced. indexOf compares with
        // Session.equals and finds the first match.
        notifyItemRemoved(index);
    }

    /**
     * Implemented by SessionsActivity. The index that onDeleteClick receives is only a hint,
     * because remove looks the session up again.
     */
    interface onItemClickListener {
        void onDeleteClick(Session session, int index);
        void onLoadClick(Session session);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.character)
        ImageView character;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.money)
        AttributedTextView money;
        @BindView(R.id.load_button)
        LeftIconButton loadButton;

        Session session;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.load_button)
        void onLoadClicked() {
            // Unlike the trash click, this handler plays no click sound.
            onClickListener.onLoadClick(session);
        }

        @OnClick(R.id.trashCan)
        void onTrashClicked() {
            AudioManager.getInstance(context).playClickSound();
            // getAdapterPosition can return NO_POSITION (-1) while the row is changing, and remove
            // copes with that because it searches by session.
            onClickListener.onDeleteClick(session, getAdapterPosition());
        }
    }
}
