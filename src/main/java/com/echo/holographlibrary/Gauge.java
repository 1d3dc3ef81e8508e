package com.echo.holographlibrary;

public class Gauge {

   /* Colors of the three gauge sections, from start to end. */
   public int[] colors = {0xffb31000, 0xffefb800, 0xff4b9000};

   /**
    * Fractions of the full sweep at which the first and second sections end, in ascending order.
    */
   public float[] sweeps = {0.6f,0.9f};

   public double maxValue = 1;

   public double value = 0;

   public String unit = "%";
}
