/*
 * Adjusts the hue, saturation and lightness of 8-bit pixels, all measured on a 0..255 scale.
 * Adjustments live in hs: index 0 applies to every hue, and indexes 1 to 6 apply to six hue
 * ranges. hue_saturation_calculate_transfers must run after they are set, to fill the 6-by-256
 * lookup tables that the constructor leaves all zero. hue_saturation then converts each pixel to
 * hue, saturation and lightness, maps them through its range's tables, blending two ranges near a
 * boundary when overlap is set, and converts back. RGB and HSL objects are reused with their
 * fields holding the other model's values.
 */
package com.zebra.sdk.common.card.graphics.image.internal;

import com.zebra.sdk.common.card.graphics.containers.internal.HSL;
import com.zebra.sdk.common.card.graphics.containers.internal.RGB;
import com.zebra.sdk.common.card.graphics.enumerations.internal.GimpHueRange;

public class HueSaturation {
	/**
	 * Shared state: filled by the caller and hue_saturation_calculate_transfers, and read by
	 * hue_saturation.
	 */
	public Hue_Saturation hs = new Hue_Saturation();

	/**
	 * Offsets of each channel within one pixel; ALPHA_PIX is copied only for four-byte pixels.
	 */
	final int
		RED_PIX = 0,
		GREEN_PIX = 1,
		BLUE_PIX = 2,
		ALPHA_PIX = 3;

	/**
	 * The adjustment arrays have seven entries: entry 0 is added to entry j + 1 when building the
	 * tables for range j.
	 */
	public class Hue_Saturation {

		/**
		 * Percentage of range overlap; hue_saturation turns it into a blend width of overlap / 100
		 * * 21 hue units.
		 */
		public double
				overlap;

		public double[]

				hue = new double[7];      // Hues

		public int[][] hue_transfer = new int[6][];

		public double[]
				lightness = new double[7];// Lightness

		public int[][] lightness_transfer = new int[6][];

		public double[]
				saturation = new double[7];// Saturation

		public int[][] saturation_transfer = new int[6][];

	}

    /**
     * Until the tables are calculated every entry is 0, so hue_saturation would map every pixel to
     * 0, 0, 0.
     */
    public HueSaturation() {
		int
			hue = 0;

		hs.overlap = 0.0;

		while (hue < hs.hue_transfer.length) {
			hs.hue_transfer[hue] = new int[256];
			hs.lightness_transfer[hue] = new int[256];
			hs.saturation_transfer[hue] = new int[256];
			hue++;
		}

		// The loop bounds come from GimpHueRange values and must lie within 0..6 to index the
		// seven-entry arrays.
		for (hue = GimpHueRange.GIMP_ALL_HUES.getValue(); hue <= GimpHueRange.GIMP_MAGENTA_HUES.getValue(); hue++) {

			hs.hue[hue]        = 0.0;
			hs.lightness[hue]  = 0.0;
			hs.saturation[hue] = 0.0;
		}

    }

//// CLAMP
	private int clamp(int x, int low, int high) {
		if (x < low)
			x = low ;
		else if (x > high)
			x = high ;
		return x;
	}


//// GIMP_HSL_VALUE_INT
	private int gimp_hsl_value_int(double n1, double n2, double hue) {
		double value;

		if (hue > 255.0)
			hue -= 255.0;
		else if (hue < 0.0)
			hue += 255.0;

		if (hue < (255.0 / 6.0))
			value = n1 + (n2 - n1) * (hue / (255.0 / 6.0));
		else if (hue < (255.0 / 2.0))
			value = n2;
		else if (hue < ((255.0 * 2.0) / 3.0))
			value = n1 + (n2 - n1) * (((255.0 * 2.0) / 3.0 - hue) / (255.0 / 6.0));
		else
			value = n1;

		return round(value * 255.0);
	}

//// GIMP_RGB_TO_HSL_INT
	private void gimp_rgb_to_hsl_int(RGB rgb) {
		int
				r = rgb.red,
				g = rgb.green,
				b = rgb.blue,
				max,
				min;

		double
				h,
				s,
				l;

		if (r > g) {
			max = Math.max(r, b);
			min = Math.min(g, b);
		} else {
			max = Math.max(g, b);
			min = Math.min(r, b);
		}

		l = (double)(max + min) / 2.0;

		if (max == min) {
			s = h = 0.0;
		} else {
			double delta = (max - min);

			// Below the lightness midpoint, saturation is delta over max plus min; above it, delta
			// over 511 minus max minus min.
			if (l < 128)
				s = 255 * (double)delta / (double)(max + min);
			else
				s = 255 * (double)delta / (double)(511 - max - min);

			if (r == max)
				h = (double)(g - b) / (double)delta;
			else if (g == max)
				h = 2 + (double)(b - r) / (double)delta;
			else
				h = 4 + (double)(r - g) / (double)delta;

			// Each of the six colour sectors spans 255 / 6 hue units.
			h *= (255.0 / 6.0);

			if (h < 0.0)
				h += 255.0;
			else if (h > 255.0)
				h -= 255.0;
		}

		rgb.red = round(h) & 0xff;
		rgb.green = round(s) & 0xff;
		rgb.blue = round(l) & 0xff;
	}

	/**
	 * Adds 0.5 and truncates toward zero.
	 */
	private int round(double n) { return (int)(n + 0.5); }


// convert the HSL values back to RGB
	void gimp_hsl_to_rgb_int(HSL hsl) {
		double
				m1,
				m2,
				h = hsl.hue,
				s = hsl.saturation,
				l = hsl.lightness;

		if (s == 0) {
			/*  achromatic case  */
			hsl.hue = hsl.lightness = hsl.saturation = (int) l;
		}
		else {
			/*  chromatic case  */
			if (l < 128)
				m2 = (l * (255 + s)) / 65025.0;
			else
				m2 = (l + s - ((l * s) / 255.0)) / 255.0;

			m1 = (l / 127.5) - m2;

			/*  calculate the RGB values  */
			hsl.hue        = gimp_hsl_value_int (m1, m2, h + (255.0/3.0));
			hsl.saturation = gimp_hsl_value_int (m1, m2, h);
			hsl.lightness  = gimp_hsl_value_int (m1, m2, h - (255.0/3.0));
		}
	}

	/**
	 * Reads width pixels per row, imageBytes bytes apart, with rows rowstride bytes apart, and
	 * returns a new array of src's length. Bytes not written, such as row padding, stay 0.
	 */
	public byte[] hue_saturation(int width, int height, int imageBytes, int  rowstride, byte[] src) {
		RGB
				rgb;

		HSL
				hsl;

		byte[]
				dest = new byte[src.length];

		int
				s_i = 0,
				d_i = 0 ;

		int
				src_row = 0,
				dest_row = 0;

		final int lum = 21;

		int
				srcX,
				hue_range,
				i = 0;

		// upper hue bound of each range
		int
				bounds[] = {21, 64, 106, 149, 192, 234, 255};

		boolean
				has_alpha = false;

		int

		red_result = 0;

		int
				green_result = 0,
				blue_result = 0;

		// For example, overlap 50 gives a blend width of 10.5.
		float inter = (float)( hs.overlap / 100.0 * lum);
		has_alpha = (imageBytes == 4);
		rgb = new RGB();
		hsl = new HSL();

		// loop through the pixels and remap hue, saturation and lightness
		while (height-- != 0) {
			srcX = width;
			s_i = src_row;
			d_i = dest_row;

			while (srcX-- != 0) {
				rgb.red = (src[s_i + RED_PIX] & 0xff);
				rgb.green = (src[s_i + GREEN_PIX] & 0xff);
				rgb.blue = (src[s_i + BLUE_PIX] & 0xff);

				gimp_rgb_to_hsl_int (rgb);

				float fraction_low = 0;
				float fraction_high = 0;
				boolean double_map = false;
				int hue_range_low = 0;
				int hue_range_high = 0;

				// This start value is kept only when no bound is passed; hue 255 with no overlap
				// gives 46, which the wrap below turns into range 0.
				hue_range = (rgb.red + lum)/6;

				// The range is the first whose bound plus inter exceeds the hue; hue 30 with no
				// overlap falls in range 1.
				for (i = 0; i < bounds.length; i++) {
					if (rgb.red < (bounds[i] + inter)) {
						hue_range = i ;

						// Near a boundary, the weight of the next range grows linearly across 2 *
						// inter. With inter 10.5, hue 60 and bound 64, the next range gets 6.5 /
						// 21, about 0.31, and range 1 keeps about 0.69.
						if ((inter >  1) &&  (rgb.red > (bounds[i] - inter)))  {
							double_map = true;
							hue_range_low = i ;
							hue_range_high = i +1 ;
							fraction_high = (float) (((rgb.red - bounds[i]) + inter )/ (inter *2));
							fraction_low = 1 - fraction_high;
						}
						break;
					}
				}

				// wrap the low range around to the first of the six hue ranges
				if (hue_range >= 6) {
					// Hues above the last range bound count as range 0, and that case uses single
					// mapping.
					hue_range = 0;
					double_map = false;
				}
				// wrap the high range
				if (hue_range_high >= 6) hue_range_high = 0;

				if (double_map) {
					int map_value = hs.hue_transfer[hue_range_low][rgb.red] - hs.hue_transfer[hue_range_high][rgb.red];

					// If the two mapped hues differ by less than about half the wheel, they blend
					// directly. Otherwise 255 is added to the lower one so the blend crosses the
					// wrap, and the result is taken modulo 255; saturation and lightness stay as
					// converted.
					if ((-127 <= (map_value)) && ((map_value) < 128))  {
						// the normal way to do it
						red_result = (int)(hs.hue_transfer[hue_range_low][rgb.red] * fraction_low + hs.hue_transfer[hue_range_high][rgb.red] * fraction_high);
						green_result = (int)(hs.saturation_transfer[hue_range_low][rgb.green] * fraction_low + hs.saturation_transfer[hue_range_high][rgb.green] * fraction_high);
						blue_result = (int)(hs.lightness_transfer[hue_range_low][rgb.blue] * fraction_low + hs.lightness_transfer[hue_range_high][rgb.blue] * fraction_high);
						rgb.red = red_result;
						rgb.green = green_result;
						rgb.blue = blue_result;
					} else {
						// the hue wraps around between the two ranges
						rgb.red = (((int)((hs.hue_transfer[hue_range_low][rgb.red] + (map_value < 0 ? 255 : 0)) *fraction_low + ((map_value < 0 ? 0 : 255) + hs.hue_transfer[hue_range_high][rgb.red] )* fraction_high)) % 255);
					}
				} else {
					rgb.red = hs.hue_transfer[hue_range][rgb.red & 0xFF];
					rgb.green = hs.saturation_transfer[hue_range][rgb.green & 0xFF];
					rgb.blue = hs.lightness_transfer[hue_range][rgb.blue & 0xFF];
				}

				hsl.hue = (rgb.red & 0xFF);
				hsl.saturation = (rgb.green & 0xFF);
				hsl.lightness = (rgb.blue & 0xFF);

				// switch it back
				gimp_hsl_to_rgb_int(hsl);

				// After conversion, the HSL fields hold red, green and blue.
				dest[d_i + RED_PIX] = (byte)hsl.hue;
				dest[d_i + GREEN_PIX] = (byte)hsl.saturation;
				dest[d_i + BLUE_PIX] = (byte)hsl.lightness;

				if(has_alpha) dest[d_i + ALPHA_PIX] = src[s_i + ALPHA_PIX];

				s_i += imageBytes;
				d_i += imageBytes;
			}

			src_row += rowstride;
			dest_row += rowstride;
		}

		return dest;
	}

	/**
	 * Fills the tables for each range j from the sum of entry 0 and entry j + 1. Hue, in degrees,
	 * becomes a shift of amount * 255 / 360 wrapped by 255: 90 gives 63, so 200 maps to 8.
	 * Lightness, in percent, becomes amount * 127 / 100; negative values scale i toward 0 and
	 * positive ones move it toward 255, so 50 gives 63 and maps 100 to 138. Saturation, in
	 * percent, is clamped to -255..255 and scales i by (amount + 255) / 255, so -50 gives -127 and
	 * maps 200 to 100.
	 */
	public void hue_saturation_calculate_transfers() {
		int j, i;
		int lum =  255 ;
		int lightness;
		int saturation;
		int hue_new;
		int hslValue;

		for (j = 0; j < 6; j++)
			for (i = 0; i < lum + 1; i++) {
				hue_new = (int) (((hs.hue[0] + hs.hue[j + 1]) * lum / 360.0));

				hslValue = hue_new + i;

				if (hslValue < 0) {
					hs.hue_transfer[j][i] = hslValue + lum;
				} else if (hslValue > lum) {
					hs.hue_transfer[j][i] = hslValue - lum;
				} else {
					hs.hue_transfer[j][i] = hslValue;
				}

				hs.lightness_transfer[j][i] = (int)((hs.lightness[0] + hs.lightness[j + 1]) * (lum /2) / 100.0);

				lightness = clamp(hs.lightness_transfer[j][i], -lum, lum );
				if (lightness < 0 )
					hs.lightness_transfer[j][i] = i * (lightness + lum) / lum;
				else
					hs.lightness_transfer [j][i] = i + (((lum ) - i) * lightness / (lum ));

				saturation = (int)(((hs.saturation[0] + hs.saturation[j+1]) * lum / 100.0));

				saturation = clamp(saturation, -lum, lum );
				hs.saturation_transfer[j][i] = clamp((i * (saturation + lum)/lum), 0, lum );
			}
	}
}
