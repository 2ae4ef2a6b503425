package com.google.zxing.datamatrix.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Detector {
  public final BitMatrix image;
  public final WhiteRectangleDetector rectangleDetector;

  public Detector(BitMatrix image) throws NotFoundException {
    this.image = image;
    this.rectangleDetector = new WhiteRectangleDetector(image);
  }

  public final app.work.DynamicLinkShareListener detect() throws NotFoundException {
    ResultPoint[] cornerPoints = this.rectangleDetector.detect();
    ResultPoint pointA = cornerPoints[0];
    ResultPoint pointB = cornerPoints[1];
    ResultPoint pointC = cornerPoints[2];
    ResultPoint pointD = cornerPoints[3];

    ArrayList<ResultPointsAndTransitions> transitions = new ArrayList<ResultPointsAndTransitions>(4);
    transitions.add(transitionsBetween(pointA, pointB));
    transitions.add(transitionsBetween(pointA, pointC));
    transitions.add(transitionsBetween(pointB, pointD));
    transitions.add(transitionsBetween(pointC, pointD));
    Collections.sort(transitions, new Detector$ResultPointsAndTransitionsComparator(null));

    // Sort by number of transitions. First two will be the two solid sides; last two
    // will be the two alternating black/white sides
    ResultPointsAndTransitions lSideOne = transitions.get(0);
    ResultPointsAndTransitions lSideTwo = transitions.get(1);

    // Figure out which point is their intersection by tallying up the number of times we see the
    // endpoints in the four endpoints. One will show up twice.
    HashMap<ResultPoint, Integer> pointCount = new HashMap<ResultPoint, Integer>();
    increment(pointCount, lSideOne.from);
    increment(pointCount, lSideOne.to);
    increment(pointCount, lSideTwo.from);
    increment(pointCount, lSideTwo.to);

    ResultPoint maybeTopLeft = null;
    ResultPoint bottomLeft = null;
    ResultPoint maybeBottomRight = null;
    for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
      ResultPoint point = entry.getKey();
      Integer value = entry.getValue();
      if (value == 2) {
        bottomLeft = point; // this is definitely the bottom left, then -- end of two L sides
      } else {
        // Otherwise it's either top left or bottom right -- just assign the two arbitrarily now
        if (maybeTopLeft == null) {
          maybeTopLeft = point;
        } else {
          maybeBottomRight = point;
        }
      }
    }

    // This happens when the two lowest-count sides share no corner, so no point reaches a count of
    // 2. Any layout other than exactly three distinct endpoints also ends here.
    if (maybeTopLeft == null || bottomLeft == null || maybeBottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint[] corners = { maybeTopLeft, bottomLeft, maybeBottomRight };

    // Put the corner shared by both L sides in the middle and order the other two around it
    ResultPoint.orderBestPatterns(corners);

    // After ordering, the two arbitrarily assigned points become bottomRight and topLeft.
    ResultPoint bottomRight = corners[0];
    bottomLeft = corners[1];
    ResultPoint topLeft = corners[2];

    // Which point didn't we find in relation to the "L" sides? that's the top right corner
    ResultPoint topRight;
    // The only input corner absent from pointCount is the one touching neither L side.
    if (!pointCount.containsKey(pointA)) {
      topRight = pointA;
    } else if (!pointCount.containsKey(pointB)) {
      topRight = pointB;
    } else if (!pointCount.containsKey(pointC)) {
      topRight = pointC;
    } else {
      topRight = pointD;
    }

    // Next determine the dimension by tracing along the top or right side and counting black/white
    // transitions. Since we start inside a black module, we should see a number of transitions
    // equal to 1 less than the code dimension. Well, actually 2 less, because we are going to
    // end on a black module:
    int transitionsTop = transitionsBetween(topLeft, topRight).transitions;
    int transitionsRight = transitionsBetween(bottomRight, topRight).transitions;
    // An odd count is rounded up to even, then 2 is added for the black modules at both ends, e.g.
    // 13 transitions becomes 14, then 16.
    int dimensionTop = ((transitionsTop & 0x01) == 1 ? transitionsTop + 1 : transitionsTop) + 2;
    int dimensionRight = ((transitionsRight & 0x01) == 1 ? transitionsRight + 1 : transitionsRight) + 2;

    int dimensionX;
    int dimensionY;
    // This counts as square only when neither side exceeds the other by 7:4 or more. For example,
    // 16 and 26 pass (64 < 182 and 104 < 112), but 16 and 28 fail because 112 is not less than
    // 112.
    if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
      // Square symbol: correct the top right corner and use one dimension for both sides
      int dimension = Math.min(dimensionRight, dimensionTop);
      // corr is one module width, taken from the bottom side. norm turns the top side into a unit
      // direction, so candidate1 moves topRight outward by one module. If norm rounds to 0, the
      // result is infinite or NaN and isValid rejects it.
      float corr = MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight)) / (float) dimension;
      float norm = MathUtils.round(ResultPoint.distance(topLeft, topRight));
      ResultPoint candidate1 = new ResultPoint((topRight.getX() - topLeft.getX()) / norm * corr + topRight.getX(),
          corr * ((topRight.getY() - topLeft.getY()) / norm) + topRight.getY());
      // candidate2 moves topRight one module further along the right side, using a module width
      // taken from the left side.
      corr = MathUtils.round(ResultPoint.distance(bottomLeft, topLeft)) / (float) dimension;
      norm = MathUtils.round(ResultPoint.distance(bottomRight, topRight));
      ResultPoint candidate2 = new ResultPoint((topRight.getX() - bottomRight.getX()) / norm * corr + topRight.getX(),
          corr * ((topRight.getY() - bottomRight.getY()) / norm) + topRight.getY());

      // Keep the candidate whose two sides have the most similar transition counts
      ResultPoint corrected;
      // If neither candidate is inside the image, topRight stays at the corner found by the
      // rectangle finder.
      if (!isValid(candidate1)) {
        corrected = isValid(candidate2) ? candidate2 : null;
      } else if (isValid(candidate2)) {
        int difference1 = Math.abs(transitionsBetween(topLeft, candidate1).transitions
            - transitionsBetween(bottomRight, candidate1).transitions);
        int difference2 = Math.abs(transitionsBetween(topLeft, candidate2).transitions
            - transitionsBetween(bottomRight, candidate2).transitions);
        // On a tie, candidate1 is kept.
        corrected = difference1 <= difference2 ? candidate1 : candidate2;
      } else {
        corrected = candidate1;
      }
      if (corrected != null) {
        topRight = corrected;
      }

      // The +1 followed by rounding up to even maps both 16 and 17 to 18. Unlike the first
      // estimate, no 2 is added here.
      int transitionsMax = Math.max(transitionsBetween(topLeft, topRight).transitions,
          transitionsBetween(bottomRight, topRight).transitions) + 1;
      dimensionX = (transitionsMax & 0x01) == 1 ? transitionsMax + 1 : transitionsMax;
      dimensionY = dimensionX;
    } else {
      // Rectangular symbol: correct the top right corner and use separate dimensions
      float corrTop = MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight)) / (float) dimensionTop;
      float norm = MathUtils.round(ResultPoint.distance(topLeft, topRight));
      ResultPoint candidate1 = new ResultPoint((topRight.getX() - topLeft.getX()) / norm * corrTop + topRight.getX(),
          corrTop * ((topRight.getY() - topLeft.getY()) / norm) + topRight.getY());
      float corrRight = MathUtils.round(ResultPoint.distance(bottomLeft, topLeft)) / (float) dimensionRight;
      norm = MathUtils.round(ResultPoint.distance(bottomRight, topRight));
      ResultPoint candidate2 = new ResultPoint((topRight.getX() - bottomRight.getX()) / norm * corrRight + topRight.getX(),
          corrRight * ((topRight.getY() - bottomRight.getY()) / norm) + topRight.getY());

      // Keep the candidate whose transition counts best match the expected dimensions
      ResultPoint corrected;
      if (isValid(candidate1)) {
        corrected = candidate1;
        if (isValid(candidate2)) {
          int deviation1 = Math.abs(dimensionTop - transitionsBetween(topLeft, candidate1).transitions)
              + Math.abs(dimensionRight - transitionsBetween(bottomRight, candidate1).transitions);
          int deviation2 = Math.abs(dimensionTop - transitionsBetween(topLeft, candidate2).transitions)
              + Math.abs(dimensionRight - transitionsBetween(bottomRight, candidate2).transitions);
          // On equal deviation, candidate1 is kept.
          if (deviation1 > deviation2) {
            corrected = candidate2;
          }
        }
      } else {
        corrected = isValid(candidate2) ? candidate2 : null;
      }
      if (corrected != null) {
        topRight = corrected;
      }

      int transitionsX = transitionsBetween(topLeft, topRight).transitions;
      int transitionsY = transitionsBetween(bottomRight, topRight).transitions;
      // For rectangles, the count is only rounded up to even, with no +1 or +2.
      dimensionX = (transitionsX & 0x01) == 1 ? transitionsX + 1 : transitionsX;
      dimensionY = (transitionsY & 0x01) == 1 ? transitionsY + 1 : transitionsY;
    }

    BitMatrix bits = sampleGrid(image,
        topLeft,
        bottomLeft,
        bottomRight,
        topRight,
        dimensionX,
        dimensionY);

    return new app.work.DynamicLinkShareListener(14,
        bits,
        new ResultPoint[] { topLeft, bottomLeft, bottomRight, topRight });
  }

  /**
   * An absent key starts at 1.
   */
  public static void increment(HashMap<ResultPoint, Integer> table, ResultPoint key) {
    Integer value = table.get(key);
    table.put(key, value == null ? 1 : value + 1);
  }

  /**
   * Returns whether the point lies inside the image.
   */
  public final boolean isValid(ResultPoint point) {
    // x may be 0, but y must be strictly positive, so a point on the top row is treated as
    // outside.
    return point.getX() >= 0.0F && point.getX() < image.getWidth() && point.getY() > 0.0F && point.getY() < image.getHeight();
  }

  public static BitMatrix sampleGrid(BitMatrix image,
                                   ResultPoint topLeft,
                                   ResultPoint bottomLeft,
                                   ResultPoint bottomRight,
                                   ResultPoint topRight,
                                   int dimensionX,
                                   int dimensionY) throws NotFoundException {
    // The half-module offsets map the corner points to the centres of the corner modules, so each
    // sample falls in the middle of a module.
    float maxX = dimensionX - 0.5F;
    float maxY = dimensionY - 0.5F;
    return GridSampler.getInstance().sampleGrid(image, dimensionX, dimensionY,
        PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
            topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
            bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY()));
  }

  /**
   * Counts the number of black/white transitions between two points, using something like Bresenham's algorithm.
   */
  public final ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {
    // Coordinates are truncated toward zero, not rounded.
    int fromX = (int) from.getX();
    int fromY = (int) from.getY();
    int toX = (int) to.getX();
    int toY = (int) to.getY();
    // Swapping axes on steep lines makes the loop advance along the longer axis, so every pixel
    // step is visited once.
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    if (steep) {
      int temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting the error at -dx/2 makes y step at the halfway point, which rounds the line instead
    // of truncating it.
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;

    int transitions = 0;
    // The start pixel sets the initial colour, so the first iteration never counts a transition.
    // The end pixel is never sampled because the loop stops before toX.
    boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
    for (int x = fromX, y = fromY; x != toX; x += xstep) {
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }

      error += dy;
      if (error > 0) {
        // This keeps y from stepping past toY when rounding would overshoot.
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    return new ResultPointsAndTransitions(from, to, transitions);
  }

}
