/*
 * Immutable record of two points and a transition count; all three fields are final and set once
 * in the constructor, so instances can be shared and sorted freely.
 */
package com.google.zxing.datamatrix.detector;

import com.google.zxing.ResultPoint;

/**
 * Two corner points and the number of black/white transitions counted between them, for the Detector copy in this
 * package (no app path reaches it).
 */
public final class ResultPointsAndTransitions {
  public final ResultPoint from;
  public final ResultPoint to;
  public final int transitions;

  public ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
    this.from = from;
    this.to = to;
    this.transitions = transitions;
  }
}
