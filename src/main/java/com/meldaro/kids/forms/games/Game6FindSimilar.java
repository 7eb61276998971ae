/*
 * Runs the find-similar game on the remove-extra game's views and answer handling: a target figure
 * plus four candidate pictures, each with a smile view. Each round picks a form different from the
 * previous round's form. It marks one to three random slots as correct with that form's images and
 * fills the rest with images of other forms. getCorrectAnswersCount reports how many correct slots
 * there are. The form's sound plays immediately, except on the first round, when it waits 3
 * seconds.
 */
package com.meldaro.kids.forms.games;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.ShapeWithSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Game6FindSimilar extends Game2RemoveExtra {

  private ImageView figure;

  /**
   * True only until the first round is generated; that round delays its sound.
   */
  private boolean isIntroPlaying = true;

  private int numberOfCorrectForms;

  private Forms previousForm;

  @Override
  protected void initViews() {
    images.add(findViewById(R.id.game_6_image_1));
    images.add(findViewById(R.id.game_6_image_2));
    images.add(findViewById(R.id.game_6_image_3));
    images.add(findViewById(R.id.game_6_image_4));
    smiles.add(findViewById(R.id.game_6_smile_1));
    smiles.add(findViewById(R.id.game_6_smile_2));
    smiles.add(findViewById(R.id.game_6_smile_3));
    smiles.add(findViewById(R.id.game_6_smile_4));
    figure = findViewById(R.id.game_6_figure);
    setSoftwareLayerType(figure);
    for (View view : images) {
      setSoftwareLayerType(view);
    }
    for (View view : smiles) {
      setSoftwareLayerType(view);
    }
    findViewById(R.id.menu_button).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        }
    );
  }

  @Override
  protected void generateRound() {
    hideSmiles();
    restoreAlpha();

    Forms form;
    // Repeats until the form differs from the last round's. On the first round previousForm is
    // null, so any form is accepted. The loop requires more than one form.
    do {
      form = Forms.values()[r.nextInt(Forms.values().length)];
    } while (form == previousForm);
    previousForm = form;

    figure.setImageDrawable(form.figure1Drawable);
    List<ShapeWithSound> shapes = form.getFigureImages();
    Collections.shuffle(shapes);

    // Ranges from 1 to 3, so at least one of the four slots is always wrong.
    numberOfCorrectForms = r.nextInt(3) + 1;
    ArrayList<Integer> numbers = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
    Collections.shuffle(numbers);
    // The first n entries of a shuffled 0 to 3 become the correct slots. For example, n = 2 and
    // order [3, 0, 2, 1] mark slots 3 and 0.
    List<Integer> correctIndexes = new ArrayList<Integer>(numbers.subList(0, numberOfCorrectForms));
    for (int i = 0; i < 4; i++) {
      ImageView smile = smiles.get(i);
      ImageView image = images.get(i);
      if (correctIndexes.contains(i)) {
        // Uses the slot index as the image index, so getFigureImages must return at least four
        // entries.
        ShapeWithSound next = shapes.get(i);
        initCorrectImageAndSmile(getImageDrawableFromSVG(next.imageId), smile, image, next.soundId);
      } else {
        Forms wrongForm;
        do {
          wrongForm = Forms.values()[r.nextInt(Forms.values().length)];
        } while (wrongForm == form);
        // Picks one of the wrong form's four images, together with its matching sound.
        int index = r.nextInt(4);
        initWrongImageAndSmile(smile, image, wrongForm.getDrawableAt(index, getResources()), wrongForm.getSoundAt(index));
      }
    }

    final int soundId = form.soundId;
    Runnable action = new Runnable() {
      @Override
      public void run() {
        playSound(soundId);
      }
    };

    // The first round waits 3000 ms before speaking, and later rounds speak at once.
    if (isIntroPlaying) {
      figure.postDelayed(action, 3000);
      isIntroPlaying = false;
    } else {
      action.run();
    }

    Animation from = new Animation() {};
    images.get(0).startAnimation(from);
  }

  @Override
  protected int getCorrectAnswersCount() {
    return numberOfCorrectForms;
  }

  @Override
  protected int getContentView() {
    return R.layout.game_6_find_similar;
  }

  @Override
  protected int getGameIntro() {
    return R.raw.intro_game_6_similar;
  }
}
