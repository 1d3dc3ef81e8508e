package io.gallero.sdk.base;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int drawShadow = 2130969200;

    public static final int finder_view_id = 2130969272;

    public static final int fixed_height = 2130969276;

    public static final int fixed_width = 2130969277;

    public static final int max_size = 2130969641;

    public static final int min_padding = 2130969653;

    public static final int overlay_color = 2130969701;

    public static final int overlay_stroke_color = 2130969702;

    public static final int polygonAutoSnapStrokeWidth = 2130969736;

    public static final int polygonAutoSnappingProgressStrokeColor = 2130969737;

    public static final int polygonFillColor = 2130969738;

    public static final int polygonFillColorOK = 2130969739;

    public static final int polygonFillDeclinedColor = 2130969740;

    public static final int polygonFillHighlightedColor = 2130969741;

    public static final int polygonRoundedCornersRadius = 2130969742;

    public static final int polygonStrokeColor = 2130969743;

    public static final int polygonStrokeColorOK = 2130969744;

    public static final int polygonStrokeDeclinedColor = 2130969745;

    public static final int polygonStrokeHighlightedColor = 2130969746;

    public static final int polygonStrokeWidth = 2130969747;

    public static final int sbsdk_corner_radius = 2130969804;

    public static final int stroke_width = 2130969892;

    public static final int textColor = 2130969977;

    public static final int textContainerColor = 2130969980;

    public static final int textContainerHighlightedColor = 2130969981;

    public static final int textHighlightedColor = 2130969984;

    public static final int use_bounce_interpolator = 2130970092;

    private attr() {
    }
  }

  public static final class color {
    public static final int default_finder_overlay_color = 2131099793;

    public static final int default_finder_overlay_stroke_color = 2131099794;

    public static final int ui_scanning_manual_tint = 2131100210;

    public static final int ui_shutterButtonColor = 2131100211;

    private color() {
    }
  }

  public static final class dimen {
    public static final int default_finder_corner_radius = 2131165337;

    public static final int default_finder_inner_threshold = 2131165338;

    public static final int default_finder_outer_threshold = 2131165339;

    public static final int default_finder_stroke_width = 2131165340;

    public static final int default_min_finder_padding = 2131165341;

    public static final int document_thumbnail_size = 2131165404;

    public static final int edit_polygon_handle_size = 2131165405;

    public static final int finder_view_margin = 2131165420;

    public static final int magnetic_line_treshold = 2131165465;

    public static final int magnifier_cross_size = 2131165466;

    public static final int magnifier_cross_stroke_width = 2131165467;

    public static final int magnifier_margin = 2131165468;

    public static final int magnifier_raduis = 2131165469;

    public static final int magnifier_stroke_width = 2131165470;

    public static final int polygon_autosnap_stroke_width = 2131165784;

    public static final int polygon_stroke_radius = 2131165785;

    public static final int polygon_stroke_width = 2131165786;

    public static final int take_picture_size = 2131165817;

    public static final int touch_focus_polygon_width = 2131165845;

    private dimen() {
    }
  }

  public static final class id {
    public static final int camera_container = 2131362079;

    public static final int camera_preview_view = 2131362080;

    public static final int finder_bottom_placeholder = 2131362477;

    public static final int finder_center_placeholder = 2131362478;

    public static final int finder_description = 2131362479;

    public static final int finder_overlay = 2131362480;

    public static final int finder_override = 2131362481;

    public static final int finder_override_container = 2131362482;

    public static final int finder_top_placeholder = 2131362483;

    public static final int flashView = 2131362497;

    public static final int frozen_preview_overlay_view = 2131362512;

    private id() {
    }
  }

  public static final class layout {
    public static final int gallero_camerax_view = 2131558952;

    private layout() {
    }
  }

  public static final class raw {
    public static final int bleep = 2131820550;

    private raw() {
    }
  }

  public static final class styleable {
    public static final int[] FadeAnimationView = {
      0x7f0405ec
    };

    public static final int FadeAnimationView_use_bounce_interpolator = 0;

    public static final int[] FinderOverlayView = {
      0x7f0402bc, 0x7f0402bd, 0x7f040429, 0x7f040435, 0x7f040465, 0x7f040466, 0x7f0404cc, 0x7f040524
    };

    public static final int FinderOverlayView_fixed_height = 0;

    public static final int FinderOverlayView_fixed_width = 1;

    public static final int FinderOverlayView_max_size = 2;

    public static final int FinderOverlayView_min_padding = 3;

    public static final int FinderOverlayView_overlay_color = 4;

    public static final int FinderOverlayView_overlay_stroke_color = 5;

    public static final int FinderOverlayView_sbsdk_corner_radius = 6;

    public static final int FinderOverlayView_stroke_width = 7;

    public static final int[] IGalleroCameraView = {
      0x7f0402b8
    };

    public static final int IGalleroCameraView_finder_view_id = 0;

    public static final int[] PolygonView = {
      0x7f040270, 0x7f040488, 0x7f040489, 0x7f04048a, 0x7f04048b, 0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f040493
    };

    public static final int PolygonView_drawShadow = 0;

    public static final int PolygonView_polygonAutoSnapStrokeWidth = 1;

    public static final int PolygonView_polygonAutoSnappingProgressStrokeColor = 2;

    public static final int PolygonView_polygonFillColor = 3;

    public static final int PolygonView_polygonFillColorOK = 4;

    public static final int PolygonView_polygonRoundedCornersRadius = 5;

    public static final int PolygonView_polygonStrokeColor = 6;

    public static final int PolygonView_polygonStrokeColorOK = 7;

    public static final int PolygonView_polygonStrokeWidth = 8;

    private styleable() {
    }
  }
}
