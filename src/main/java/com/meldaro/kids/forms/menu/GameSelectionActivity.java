/*
 * Builds the game picker screen. On creation it loads every menu icon from an SVG raw resource and
 * picks active or inactive art and text colour from the stored full-version flag. It then wires
 * each entry either to start its game activity or to open the buy-full-version dialog. All of this
 * lives in doInit, which is also passed as the callback of BuyFullVersionDialog, so the screen can
 * repaint its entries in place. A SoundManager obtained in doInit plays an intro clip and is
 * released in onDestroy.
 */
package com.meldaro.kids.forms.menu;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.components.FormsTrackableActivity;
import com.meldaro.kids.forms.components.StartActivityOnClickListener;
import com.meldaro.kids.forms.dialogs.BuyFullVersionDialog;
import com.meldaro.kids.forms.games.AbstractGameActivity;
import com.meldaro.kids.forms.games.Game1FindPair;
import com.meldaro.kids.forms.games.Game2RemoveExtra;
import com.meldaro.kids.forms.games.Game3Puzzle;
import com.meldaro.kids.forms.games.Game4Halves;
import com.meldaro.kids.forms.games.Game5DrawFigure;
import com.meldaro.kids.forms.games.Game6FindSimilar;
import com.meldaro.kids.forms.sound.SoundManager;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.Config;

public class GameSelectionActivity extends FormsTrackableActivity {

	private SoundManager soundManager;
	/**
	 * Read at the start of each doInit; setAction and the icon choices depend on it, so it must be
	 * set before them.
	 */
	private boolean isFullVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_selection);
		doInit();
	}

	/**
	 * Can run more than once on the same activity (from the dialog callback); each run replaces
	 * drawables and listeners, fetches SoundManager again and replays the intro.
	 */
	protected void doInit() {
		isFullVersion = AppUtils.isFullVersion(this);

		setMenuItemImage(R.id.game_selection_1_icon, R.raw.game_selection_1);
		setMenuItemImage(R.id.game_selection_2_icon,
				isFullVersion ? R.raw.game_selection_2 : R.raw.game_selection_2_inactive);
		setMenuItemImage(R.id.game_selection_3_icon,
				isFullVersion ? R.raw.game_selection_3 : R.raw.game_selection_3_inactive);
		setMenuItemImage(R.id.game_selection_4_icon, R.raw.game_selection_4);
		setMenuItemImage(R.id.game_selection_5_icon,
				isFullVersion ? R.raw.game_selection_5 : R.raw.game_selection_5_inactive);
		setMenuItemImage(R.id.game_selection_6_icon,
				isFullVersion ? R.raw.game_selection_6 : R.raw.game_selection_6_inactive);
		setMenuItemImage(R.id.game_selection_7_icon,
				isFullVersion ? R.raw.game_selection_7 : R.raw.game_selection_7_inactive);

		setMenuItemImage(R.id.game_selection_back_icon, R.raw.menu_back);

		// Games 1 and 4 pass available=true and so start in every version; the rest start only
		// when isFullVersion is true.
		setAction(R.id.game_selection_1, Game1FindPair.class, true);
		setAction(R.id.game_selection_4, Game4Halves.class, true);

		setAction(R.id.game_selection_2, Game2RemoveExtra.class, false);
		setAction(R.id.game_selection_3, Game3Puzzle.class, false);
		setAction(R.id.game_selection_5, Game5DrawFigure.class, false);
		setAction(R.id.game_selection_6, Game6FindSimilar.class, false);

		// Lite shows the lock overlays and makes them clickable; full hides them with INVISIBLE,
		// which keeps their layout space.
		if (!isFullVersion) {
			Drawable lockDrawable = getImageDrawableFromSVG(R.raw.menu_lock);

			initLock(R.id.game_selection_2_lock, lockDrawable);
			initLock(R.id.game_selection_3_lock, lockDrawable);
			initLock(R.id.game_selection_5_lock, lockDrawable);
			initLock(R.id.game_selection_6_lock, lockDrawable);

			setTextColor(getResources().getColor(R.color.game_selection_inactive_text), R.id.game_selection_2_text,
					R.id.game_selection_3_text, R.id.game_selection_5_text, R.id.game_selection_6_text,
					R.id.game_selection_7_text);
		} else {
			findViewById(R.id.game_selection_2_lock).setVisibility(View.INVISIBLE);
			findViewById(R.id.game_selection_3_lock).setVisibility(View.INVISIBLE);
			findViewById(R.id.game_selection_5_lock).setVisibility(View.INVISIBLE);
			findViewById(R.id.game_selection_6_lock).setVisibility(View.INVISIBLE);

			setTextColor(getResources().getColor(R.color.game_selection_active_text), R.id.game_selection_2_text,
					R.id.game_selection_3_text, R.id.game_selection_5_text, R.id.game_selection_6_text,
					R.id.game_selection_7_text);
		}

		findViewById(R.id.game_selection_back).setOnClickListener(finishOnClick);

		soundManager = SoundManager.getInstance(this);
		soundManager.play(R.raw.intro_lets_play);
	}

	/**
	 * Each id must belong to a TextView, or the cast throws ClassCastException.
	 */
	private void setTextColor(int color, int... textViews) {
		for (int textView : textViews) {
			((TextView) findViewById(textView)).setTextColor(color);
		}
	}

	/**
	 * Example: game 2 with available=false in lite gets goToMarketListener; after doInit reruns
	 * with isFullVersion=true it gets a StartActivityOnClickListener.
	 */
	private void setAction(int layoutId, Class<? extends AbstractGameActivity> clazz, boolean available) {
		findViewById(layoutId).setOnClickListener(
				(available || isFullVersion) ? new StartActivityOnClickListener(this, clazz) : goToMarketListener);
	}

	/**
	 * The same Drawable instance is shared by every lock; the lock takes taps itself, so a tap on
	 * the overlay still opens the buy dialog.
	 */
	private void initLock(int layoutId, Drawable lockDrawable) {
		ImageView imageView = findViewById(layoutId);
		imageView.setImageDrawable(lockDrawable);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(goToMarketListener);
		setSoftwareLayerType(imageView);
	}

	private void setMenuItemImage(int layoutId, int imageId) {
		ImageView imageViewIcon = findViewById(layoutId);
		imageViewIcon.setImageDrawable(getImageDrawableFromSVG(imageId));
		setSoftwareLayerType(imageViewIcon);
	}

	@Override
	protected void onDestroy() {
		// soundManager is assigned in doInit, which onCreate always calls, so it is set here.
		soundManager.release();
		super.onDestroy();
	}

	private final View.OnClickListener finishOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener goToMarketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(Config.Dialogs.BUY_FULL_VERSION);
		}
	};

	/**
	 * With showDialog the activity builds a dialog once per id and reuses it on later calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case Config.Dialogs.BUY_FULL_VERSION:
				return new BuyFullVersionDialog(this, new Runnable() {
					@Override
					public void run() {
						doInit();
					}
				}).create();
		}

		return super.onCreateDialog(id);
	}
}
