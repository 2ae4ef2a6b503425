/*
 * Sorts by transitions alone, ascending, ignoring the points; subtraction gives the sign, e.g. 3
 * against 5 gives -2, so the first sorts earlier. The constructor argument is ignored.
 */
package com.google.zxing.datamatrix.detector;

import java.util.Comparator;

/**
 * Orders ResultPointsAndTransitions by ascending transition count, for the Detector copy in this package. The
 * constructor argument is unused.
 */
public final class Detector$ResultPointsAndTransitionsComparator implements Comparator<ResultPointsAndTransitions> {
  public Detector$ResultPointsAndTransitionsComparator(Object unused) {
  }

  @Override
  public int compare(ResultPointsAndTransitions first, ResultPointsAndTransitions second) {
    return first.transitions - second.transitions;
  }
}
