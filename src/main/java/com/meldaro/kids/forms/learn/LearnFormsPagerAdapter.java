/*
 * Supplies pages for the looping forms pager. Each page shows a form's name, two figure images and
 * four example images; tapping any of them zooms the view and plays a sound. Created pages are
 * kept in a cache keyed by position, so when scrolling settles the page just left can get new
 * example images. When scrolling settles on one of the two edge pages, the pager jumps without
 * animation to the inner page showing the same form, which makes the scrolling appear endless.
 */
package com.meldaro.kids.forms.learn;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.animation.ZoomAnimation;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.sound.SoundManager;
import com.meldaro.kids.forms.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LearnFormsPagerAdapter extends PagerAdapter {

  /**
   * Click listener that optionally zooms the tapped view and always plays the sound it was built
   * with.
   */
  private static class ZoomAndSoundAnimation implements View.OnClickListener {
    private boolean playZoom = true;

    private final int rawId;

    private final SoundManager soundManager;

    private final Activity activity;

    public ZoomAndSoundAnimation(SoundManager soundManager, Activity activity, int rawId) {
      this.soundManager = soundManager;
      this.activity = activity;
      this.rawId = rawId;
    }

    public void setPlayZoom(boolean playZoom) {
      this.playZoom = playZoom;
    }

    @Override
    public void onClick(View v) {
      // playZoom starts as true and only setPlayZoom changes it.
      if (playZoom) {
        new ZoomAnimation(activity, v).play();
      }
      soundManager.play(rawId);
    }
  }

  private final List<Forms> forms = new ArrayList<Forms>();

  private final LayoutInflater inflater;

  private final SoundManager soundManager;

  private final Activity activity;

  /**
   * A value of -1 means the next setImages call reshuffles the form's images. An edge jump stores
   * a position here, which makes the next setImages call keep the current order once and then
   * reset to -1.
   */
  private int itemPositionInCache = -1;

  /**
   * Holds pages by position. It is filled in instantiateItem and emptied in destroyItem, so it
   * holds only pages currently attached.
   */
  private final SparseArray<View> cache = new SparseArray<View>();

  /**
   * The page last spoken; a shake jump sets it too.
   */
  int lastItem;

  public LearnFormsPagerAdapter(Activity activity, final ViewPager viewPager, final SoundManager soundManager) {
    super();
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
    this.soundManager = soundManager;

    // Pages are [last, list x5, first], giving 5n + 2 pages for n forms. With n = 7 there are 37
    // pages: page 0 shows the same form as page 35, and page 36 the same as page 1.
    List<Forms> list = Arrays.asList(Forms.values());
    // values() returns a fresh array, so shuffling this list leaves the enum order untouched.
    Collections.shuffle(list);
    forms.add(list.get(list.size() - 1)); // add last form for support infinite scroll on the left side.
    forms.addAll(list);
    forms.addAll(list);
    forms.addAll(list);
    forms.addAll(list);
    forms.addAll(list);
    forms.add(list.get(0)); // add first form for support infinite scroll on the right side.
    // Starts at the middle page, the same position the activity opens on.
    lastItem = getCount() / 2;

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int i) {
      }

      @Override
      public void onPageScrolled(int i, float v, int i2) {
      }

      @Override
      public void onPageScrollStateChanged(int i) {
        // Reacts only when scrolling settles, not during a drag.
        if (i == ViewPager.SCROLL_STATE_IDLE) {

          // Page 0 shows the last form of the list, which also appears at page size - 2 (page 35
          // for 7 forms). The pager moves there and speaks it.
          if (viewPager.getCurrentItem() == 0) {
            itemPositionInCache = viewPager.getCurrentItem();
            viewPager.setCurrentItem(forms.size() - 2, false);
            soundManager.play(forms.get(viewPager.getCurrentItem()).soundId);
          } else if (viewPager.getCurrentItem() == forms.size() - 1) {
            itemPositionInCache = viewPager.getCurrentItem();
            viewPager.setCurrentItem(1, false);
            soundManager.play(forms.get(viewPager.getCurrentItem()).soundId);
          } else {
            // On a real page change, the page left behind gets reshuffled images if it is still
            // cached, and the new page is voiced.
            if (lastItem != viewPager.getCurrentItem()) {
              View view = cache.get(lastItem);
              if (view != null) {
                setImages(view, forms.get(lastItem));
              }
              lastItem = viewPager.getCurrentItem();

              soundManager.play(forms.get(lastItem).soundId);
            }
          }
        }
      }
    });
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The page is inflated without a parent and added to the container explicitly below.
    View result = inflater.inflate(R.layout.learn, null);
    final Forms form = forms.get(position);
    initView(result, form);
    setImages(result, form);
    container.addView(result);
    cache.append(position, result);
    return result;
  }

  private void initView(View result, Forms form) {
    TextView textView = result.findViewById(R.id.form_text);
    textView.setText(activity.getString(form.textId));
    // One listener is shared by the name text and both figures, so all three play the form's name
    // sound.
    ZoomAndSoundAnimation clickFigureListener = new ZoomAndSoundAnimation(soundManager, activity, form.soundId);
    textView.setOnClickListener(clickFigureListener);
    ImageView view = result.findViewById(R.id.form_1);
    view.setImageDrawable(form.figure1Drawable);
    view.setOnClickListener(clickFigureListener);
    AppUtils.setSoftwareLayerType(view);
    view = result.findViewById(R.id.form_2);
    view.setImageDrawable(form.figure2Drawable);
    view.setOnClickListener(clickFigureListener);
    AppUtils.setSoftwareLayerType(view);
    AppUtils.setSoftwareLayerType(result.findViewById(R.id.form_image_1));
    AppUtils.setSoftwareLayerType(result.findViewById(R.id.form_image_2));
    AppUtils.setSoftwareLayerType(result.findViewById(R.id.form_image_3));
    AppUtils.setSoftwareLayerType(result.findViewById(R.id.form_image_4));
  }

  private void setImages(View result, Forms form) {
    // Reshuffles unless an edge jump has just set the position, in which case the flag is consumed
    // instead.
    if (itemPositionInCache == -1) {
      form.shuffleImages();
    } else {
      itemPositionInCache = -1;
    }
    Resources r = activity.getResources();
    ((ImageView) result.findViewById(R.id.form_image_1)).setImageDrawable(
        form.getDrawableAt(0, r));
    ((ImageView) result.findViewById(R.id.form_image_2)).setImageDrawable(
        form.getDrawableAt(1, r));
    ((ImageView) result.findViewById(R.id.form_image_3)).setImageDrawable(
        form.getDrawableAt(2, r));
    ((ImageView) result.findViewById(R.id.form_image_4)).setImageDrawable(
        form.getDrawableAt(3, r));
    // Each example image plays the sound at the same index as its drawable.
    result.findViewById(R.id.form_image_1).setOnClickListener(
        new ZoomAndSoundAnimation(soundManager, activity, form.getSoundAt(0)));
    result.findViewById(R.id.form_image_2).setOnClickListener(
        new ZoomAndSoundAnimation(soundManager, activity, form.getSoundAt(1)));
    result.findViewById(R.id.form_image_3).setOnClickListener(
        new ZoomAndSoundAnimation(soundManager, activity, form.getSoundAt(2)));
    result.findViewById(R.id.form_image_4).setOnClickListener(
        new ZoomAndSoundAnimation(soundManager, activity, form.getSoundAt(3)));
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    // Dropping the entry keeps the idle handler from refreshing a page that is no longer attached.
    cache.remove(position);
  }

  @Override
  public int getCount() {
    return forms.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // Each page object is its view itself.
    return view.equals(o);
  }

  public Forms getItemAtPosition(int position) {
    return forms.get(position);
  }
}
