package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.ViewGroup;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.CarouselModel_;

/**
 * Epoxy model of the snapping horizontal field carousel (FieldCarusel); the properties are those of
 * Epoxy's carousel model.
 */
public class FieldCarouselModel_ extends CarouselModel_ implements FieldCarouselModelBuilder {

  @Override
  public Carousel buildView(ViewGroup parent) {
    FieldCarusel v = new FieldCarusel(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }
}
