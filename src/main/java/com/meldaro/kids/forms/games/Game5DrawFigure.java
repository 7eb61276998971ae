/*
 * Runs a tracing round for each figure. Each round takes the next figure from a shuffled deck,
 * shows it in a random color, gives its outline points to the drawing view and fades out a
 * same-shaped overlay. The deck is built in onGameCreated and refilled and reshuffled when empty,
 * so each of the 11 figures appears once per pass. The drawing view gets a reference to this
 * activity in initViews. Finishing a round plays the figure's name sound and defers the base
 * class's round handling by 1.5 seconds.
 */
package com.meldaro.kids.forms.games;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.draw.DrawableImageView;
import com.meldaro.kids.forms.entities.Point;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Game5DrawFigure extends AbstractGameActivity {

  /**
   * Pairs an SVG raw resource with the outline points handed to the drawing view and the sound
   * played when the round ends.
   */
  static class DrawableFigure {

    int rawId;

    private final int soundId;

    List<Point> points = new ArrayList<Point>();

    public DrawableFigure(int rawId, List<Point> points, int sound) {
      this.rawId = rawId;
      soundId = sound;
      // The figure keeps its own list, so later changes to the Config list object do not alter it.
      this.points.addAll(points);
    }
  }

  private Animation fadeOutAnimation;

  private ImageView image, shape;

  private DrawableImageView background;

  private final List<DrawableFigure> figures = new ArrayList<DrawableFigure>();

  private DrawableFigure currentFigure;

  @Override
  protected void initViews() {
    super.initViews();

    image = findViewById(R.id.game_5_figure);
    shape = findViewById(R.id.game_5_shape);
    setSoftwareLayerType(image);
    setSoftwareLayerType(shape);

    background = findViewById(R.id.game_5_background);
    background.setGame(this);
    setSoftwareLayerType(background);
  }

  @Override
  protected void onGameCreated() {
    fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    // Keeps the overlay in its faded end state after the animation ends instead of letting it
    // reappear.
    fadeOutAnimation.setFillAfter(true);
    initFigures();
  }

  private void initFigures() {
    figures.add(new DrawableFigure(R.raw.figure_square_1, Config.Points.POINTS_SQUARE, R.raw.sound_kvadrat));
    figures.add(new DrawableFigure(R.raw.figure_star_1, Config.Points.POINTS_STAR_1, R.raw.sound_star));
    figures.add(new DrawableFigure(R.raw.figure_star_2, Config.Points.POINTS_STAR_2, R.raw.sound_star));
    figures.add(new DrawableFigure(R.raw.figure_circle_1, Config.Points.POINTS_CIRCLE, R.raw.sound_circle));
    figures.add(new DrawableFigure(R.raw.figure_oval_1, Config.Points.POINTS_OVAL_1, R.raw.sound_oval));
    figures.add(new DrawableFigure(R.raw.figure_oval_2, Config.Points.POINTS_OVAL_2, R.raw.sound_oval));
    figures.add(new DrawableFigure(R.raw.figure_rectangle_1, Config.Points.POINTS_RECTANGLE_1, R.raw.sound_rectangle));
    figures.add(new DrawableFigure(R.raw.figure_rectangle_2, Config.Points.POINTS_RECTANGLE_2, R.raw.sound_rectangle));
    figures.add(new DrawableFigure(R.raw.figure_treyg_2, Config.Points.POINTS_TRIANGLE_2, R.raw.sound_treyg));
    figures.add(new DrawableFigure(R.raw.figure_romb_1, Config.Points.POINTS_RHOMBUS_1, R.raw.sound_romb));
    figures.add(new DrawableFigure(R.raw.figure_romb_2, Config.Points.POINTS_RHOMBUS_2, R.raw.sound_romb));
    // Shuffles the whole deck, including any figures still left from a refill.
    Collections.shuffle(figures);
  }

  @Override
  protected void generateRound() {
    // Refills the deck once all 11 figures have been drawn, so remove(0) below never runs on an
    // empty list.
    if (figures.isEmpty()) {
      initFigures();
    }
    currentFigure = figures.remove(0);
    int color = AppUtils.getRandomColor();
    image.setImageDrawable(getImageDrawableFromSVG(currentFigure.rawId, color));
    background.setPoints(currentFigure.points);
    // The overlay uses the color the drawing view returns, not the one drawn on the image.
    color = background.generateAndSetPaintColor(color);
    shape.setImageDrawable(getImageDrawableFromSVG(currentFigure.rawId, color));
    shape.startAnimation(fadeOutAnimation);
  }

  @Override
  public void roundFinished() {
    playSound(currentFigure.soundId);
    // The sound starts at once; the base round handling runs 1500 ms later on the UI thread.
    image.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The qualified super is needed because a plain super inside the Runnable would refer to
        // the anonymous class's parent, not this activity's.
        Game5DrawFigure.super.roundFinished();
      }
    }, 1500);
  }

  @Override
  protected int getContentView() {
    return R.layout.game_5_drawfigure;
  }

  @Override
  protected int getGameIntro() {
    return R.raw.intro_game_5_draw;
  }
}
