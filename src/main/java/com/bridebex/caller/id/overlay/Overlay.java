/*
 * Plain holder of an overlay's appearance and behaviour, with public fields set directly or
 * through its constructors and setShape.
 */
package com.bridebex.caller.id.overlay;

import android.graphics.Color;
import android.view.animation.Animation;

import common.Shapes;

public class Overlay {
  public int animationId;
  public Animation showAnimation;
  public Animation hideAnimation;
  public boolean clickable;
  public int backgroundColor;
  public Shape shape;

  public Overlay() {
    // The default is clickable with #80000000, which is black at about half opacity (alpha 0x80).
    this(true, Color.parseColor("#80000000"));
  }

  public Overlay(boolean clickable, int backgroundColor) {
    // animationId starts at -1, while the animations and shape stay null until assigned.
    this.animationId = -1;
    this.clickable = clickable;
    this.backgroundColor = backgroundColor;
  }

  public void setShape(Shapes.Type type) {
    // Maps Shapes.Type onto this class's own enum; a null type throws NullPointerException.
    switch (type) {
      case circle:
        shape = Shape.Circle;
        break;
      case rectangle:
        shape = Shape.Rectangle;
        break;
    }
  }

  public enum Shape {
    Circle,
    Rectangle
  }
}
