/*
 * Compound view that draws the wife, house, car and plane images from three stats of the current
 * session's character. Each constructor inflates the layout. If a session already exists, it reads
 * the character and registers value listeners; otherwise update does this the first time it finds
 * a session. Every stat change schedules update 500 ms later through a weakly held listener.
 * update maps stat values and experience identifiers to drawable names ending in _full_size.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropertyView extends ConstraintLayout {

    @BindView(R.id.wife_image)
    ImageView wifeImage;

    @BindView(R.id.house_image)
    ImageView houseImage;

    @BindView(R.id.car_image)
    ImageView carImage;

    @BindView(R.id.plane_image)
    ImageView planeImage;

    /**
     * Set by initData and null until a session has been found; update returns early before it
     * would read this field.
     */
    private com.zalmerio.zero2hero.engine.session.Character character;
    private LifeEngine engine;
    /**
     * Guards initData, so listeners are registered on the stats only once per view.
     */
    private boolean inited;

    public PropertyView(Context context) {
        super(context);
        init(context);
    }

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.property, this);
        ButterKnife.bind(this, this);

        engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        if (session == null) {
            return;
        }

        initData(session);
    }

    private void initData(Session session) {
        // Marks the view as initialized before reading the character; each of the three stats gets
        // one listener here.
        inited = true;
        character = session.getCharacter();
        setListener(character.getStatWithIdentifier(AppCommon.AccommodationStatIdentifier));
        setListener(character.getStatWithIdentifier(AppCommon.MaritalStatIdentifier));
        setListener(character.getStatWithIdentifier(AppCommon.TransportStatIdentifier));
    }

    public void update() {
        // Covers views built before any session existed. The first update that finds a session
        // performs the deferred setup; without a session the images stay unchanged.
        if (!inited) {
            Session session = engine.getSession();
            if (session == null) {
                return;
            }
            initData(session);
        }

        Stat accommodation = character.getStatWithIdentifier(AppCommon.AccommodationStatIdentifier);
        Stat marital = character.getStatWithIdentifier(AppCommon.MaritalStatIdentifier);
        Stat transport = character.getStatWithIdentifier(AppCommon.TransportStatIdentifier);

        String transportIdentifier = null;
        String plane = null;
        int level;

        Context context = getContext();
        // A transport value above 13 means a plane is owned. The car shown is the highest-valued
        // experience below 14, and the plane comes from the current experience. Example: with a
        // stat value of 15 and experiences valued 3, 9 and 15, the filter keeps 3 and 9, the sort
        // puts 9 first, and the car uses the identifier of the experience valued 9.
        if (transport.getValue(context) > 13) {    // So, it is plane
            List<ModifierExperience> experiences = transport.getModifierExperiences();
            List<ModifierExperience> filteredExperiences = new ArrayList<>();

            for (ModifierExperience experience : experiences) {
                if (experience.getValue(context) < 14) {
                    filteredExperiences.add(experience);
                }
            }

            if (filteredExperiences.size() > 0) {
                // Descending order puts the highest-valued remaining experience first.
                Collections.sort(filteredExperiences, new Comparator<ModifierExperience>() {
                    @Override
                    public int compare(ModifierExperience o1, ModifierExperience o2) {
                        return o2.getValue(getContext()).compareTo(o1.getValue(getContext()));
                    }
                });
                level = filteredExperiences.get(0).getValue(context).intValue();
                transportIdentifier = filteredExperiences.get(0).getIdentifier();
            } else {
                // No lower experience exists, so transportIdentifier stays null and the car image
                // is set from resource id 0.
                level = 0;
            }

            plane = transport.getExperience().getIdentifier();
        } else {
            // Below the plane threshold, the stat value is truncated to an int and the car follows
            // the current experience, if there is one.
            level = (int) transport.getValue(context);

            ModifierExperience experience = transport.getExperience();
            if (experience != null) {
                transportIdentifier = experience.getIdentifier();
            }
        }

        int house;

        // Without an experience there is no house identifier, so the image is cleared.
        if (accommodation.getExperience() != null) {
            house = accommodationArtModelForLevel(context, accommodation.getValue(context), accommodation.getExperience().getIdentifier());
            houseImage.setImageResource(house);
        } else {
            houseImage.setImageDrawable(null);
        }

        int car = transportArtModelForLevel(context, level, transportIdentifier);
        int wife = familyArtModelForLevel(context, marital.getValue(context));

        carImage.setImageResource(car);
        wifeImage.setImageResource(wife);

        if (plane != null) {
            int res = ResourceHelper.getDrawableResource(context, plane);
            planeImage.setImageResource(res);
        } else {
            planeImage.setImageDrawable(null);
        }
    }

    private void setListener(Stat stat) {
        // The listener holds only a weak reference to this view, so the stat's listener list does
        // not keep a detached view alive.
        stat.addValueListener(createValueListener(new WeakReference<>(this)));
    }

    /**
     * Static, so the anonymous listener captures no implicit reference to a PropertyView; only the
     * WeakReference reaches the view.
     */
    private static Stat.ValueListener createValueListener(final WeakReference<PropertyView> viewRef) {
        return new Stat.ValueListener() {
            @Override
            public void onValueChange(Stat stat, Double newValue) {
                final PropertyView view = viewRef.get();
                if (view == null) {
                    return;
                }
                // Each change posts its own delayed update on the view's message queue. Several
                // quick changes therefore cause several updates, each of which reads the latest
                // stat values.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.update();
                    }
                }, 500);
            }
        };
    }

    private int familyArtModelForLevel(Context context, Double level) {
        // Only the integer part of the marital value picks the image; for example, 2.0 gives
        // marital_stat_modifier_2_full_size.
        String key = String.format("marital_stat_modifier_%d_full_size", level.intValue());

        return ResourceHelper.getDrawableResource(context, key);
    }

    private int transportArtModelForLevel(Context context, int level, String identifier) {
        // Returns 0 when no transport identifier was found, which update then passes to the car
        // image.
        if (identifier == null) {
            return 0;
        }

        String key = String.format("%s_full_size", identifier);
        return ResourceHelper.getDrawableResource(context, key);
    }

    private int accommodationArtModelForLevel(Context context, Double level, String identifier) {
        // The drawable name is built from the identifier alone: an identifier X gives X_full_size.
        String key = String.format("%s_full_size", identifier);
        return ResourceHelper.getDrawableResource(context, key);
    }
}
