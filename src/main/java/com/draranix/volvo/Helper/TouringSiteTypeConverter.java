/*
 * Maps an int code to a touring-site type: 0 attraction, 1 accommodation, 2 shop.
 */
package com.draranix.volvo.Helper;

public class TouringSiteTypeConverter {
  
  public static String convert(int i) {
    // Default for every other code, including negatives.
    String type = "food";
    switch (i) {
      case 0:
        type = "attraction";
        break;
  
      case 1:
        type = "accommodation";
        break;
  
      case 2:
        type = "shop";
        break;
    }
    return type;
  }
}
