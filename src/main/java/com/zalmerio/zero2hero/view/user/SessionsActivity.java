/*
 * A screen that lists the saved sessions from the shared LifeEngine and handles clicks on their
 * rows. onCreate hands the engine's session list to a SessionAdapter and registers this activity
 * as the adapter's listener. A load click opens the status screen for a life that is over; for a
 * live one it resumes the game and closes this screen. A delete click asks for confirmation,
 * removes the session from the engine and the list, and closes the screen once no session is left.
 */
package com.zalmerio.zero2hero.view.user;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.game.CharacterStatusActivity;

import java.util.List;

public class SessionsActivity extends BaseActivity implements SessionAdapter.onItemClickListener {

    @BindView(R.id.session_recycler)
    RecyclerView sessionRecycler;

    public List<Session> sessions;
    public SessionAdapter sessionAdapter;
    private LifeEngine engine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions);
        // Binding has to come after setContentView, because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        rootView = findViewById(R.id.constraintRoot);
        engine = LifeEngine.getSharedEngine(this);
        sessions = engine.allSessions();

        sessionRecycler.setNestedScrollingEnabled(false);
        // setHasFixedSize tells the RecyclerView that changes to the list never change its own
        // size.
        sessionRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sessionRecycler.setLayoutManager(layoutManager);

        sessionAdapter = new SessionAdapter(this);
        // The adapter gets its data before it is attached, so getItemCount never runs on a null
        // list.
        sessionAdapter.setData(sessions);
        sessionAdapter.setListener(this);
        sessionRecycler.setAdapter(sessionAdapter);
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClicked() {
        finish();
    }

    private void openCharacterStatus() {
        Intent characterStatus = new Intent(this, CharacterStatusActivity.class);
        startActivity(characterStatus);
    }

    @Override
    public void onLoadClick(Session session) {
        // The session is loaded into the engine before either branch runs, so both the status
        // screen and the game work on it.
        engine.loadSessionWithIdentifier(this, session.getIdentifier());
        if (!session.alive())
        {
            openCharacterStatus();
        } else {
            engine.setResumed(false);
            engine.resume(this);
            openGame(false);
            // Closing this screen means Back from the game does not return to the session list.
            finish();
        }
    }

    @Override
    public void onDeleteClick(final Session session, final int index) {
        String message = String.format(getString(R.string.alert_message_delete_session), session.getCharacter().getName());
        showAlert(getString(R.string.alert_title_delete_session), message, getString(R.string.button_title_delete), new Runnable() {
            @Override
            public void run() {
                // The engine copy is deleted first. remove then takes the session out of the
                // shared sessions list and removes its row.
                engine.deleteSessionWithIdentifier(session.identifier);
                sessionAdapter.remove(session, index);
                // When the last session is deleted, the screen closes instead of showing an empty
                // list.
                if (sessionAdapter.getItemCount() == 0) {
                    finish();
                }
            }
        }, true);
    }

}
