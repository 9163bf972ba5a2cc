/*
 * Builds Android Paint objects for template text and maps position words to text alignment. A text
 * object's font ID is matched against the template's font list. A matched font's family name is
 * resolved case-insensitively against the system font map read by reflection. Bold, italic,
 * underline and size come from the font definition.
 */
package com.zebra.sdk.common.card.template.internal;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.job.template.internal.TemplateFont;
import com.zebra.sdk.common.card.job.template.internal.TemplateObject;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

class TemplateTextUtil {
	/**
	 * When no font in the list has the object's ID, the result is a normal default typeface at
	 * size 10. Otherwise the first match decides the font.
	 */
	protected static Paint getFont(TemplateObject object, List<TemplateFont> fonts)  {
    	Paint font = new Paint();
		font.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		font.setTextSize(10);
	    	
		if (fonts != null && fonts.size() > 0) {
			for (TemplateFont templateFont : fonts) {
				if (templateFont != null && templateFont.id == object.getFontId()) {
					font = getTemplateFont(templateFont.name, templateFont.size, templateFont.bold, templateFont.italic, templateFont.underline);
					break;
				}
			}
		}
		return font;
    }
	
	/**
	 * When the name is blank or is not found in the system font map, fontName stays "" and the
	 * typeface comes from style alone. When the map cannot be read, the requested name is used as
	 * given.
	 */
	private static Paint getTemplateFont(String name, int size, String bold, String italic, String underline) {
    	String fontName = "";
    	Paint font = new Paint();
		if (!StringUtils.isNullOrEmpty(name)) {
			try {
				Field systemFontsField = Typeface.class.getDeclaredField("sSystemFontMap");
				systemFontsField.setAccessible(true);
				// sSystemFontMap is a private static field of Typeface, so the instance passed to
				// get is not used for the lookup.
				Map<String, Typeface> systemFonts = (Map<String, Typeface>) systemFontsField.get(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				
				for(String key: systemFonts.keySet()) {
					// Get the exact family name for the font in case of 
					// differences in case or spacing.
		            if (key.equalsIgnoreCase(name)) {
		            	fontName = key;
		                break;
		            }
		        }
			} catch (Exception e) {
				// The system font map is not accessible, so use the requested name as is.
				fontName = name;
			}
		}
    	int style = Typeface.NORMAL;
		if (!StringUtils.isNullOrEmpty(bold) && (bold.equalsIgnoreCase("yes") || bold.equalsIgnoreCase("true"))) {
			style = Typeface.BOLD;
		}
		if (!StringUtils.isNullOrEmpty(italic) && (italic.equalsIgnoreCase("yes") || italic.equalsIgnoreCase("true"))) {
			// Bold and italic combine, so "yes" for both gives BOLD | ITALIC.
			style |= Typeface.ITALIC;
		}
    	Typeface tFont = null;
    	// Underline is set only when the setting is given; a blank value leaves the Paint's
    	// default.
    	if (!StringUtils.isNullOrEmpty(underline)) {
			if (underline.equalsIgnoreCase("yes") || underline.equalsIgnoreCase("true")) {
				font.setUnderlineText(true);
			} else {
				font.setUnderlineText(false);
			}
		}
		if (!fontName.isEmpty()) {
			tFont = Typeface.create(fontName, style);
		}
		
		// If Typeface.create returned null, the default typeface for the same style is used.
		tFont = (tFont != null) ? tFont : Typeface.defaultFromStyle(style);
		
		font.setTypeface(tFont);
		font.setTextSize(size);
		
    	return font;
    }
	
	/**
	 * position must not be null. Vertical words map onto the same values: "top" gives Left,
	 * "middle" gives Center and "bottom" gives Right. Unknown words give Left.
	 */
	protected static TextAlignment getTextAlignment(String position) {
		TextAlignment alignment = TextAlignment.Left;
		if (position.equalsIgnoreCase("left") || position.equalsIgnoreCase("top")) {
			alignment =  TextAlignment.Left;
		} else if (position.equalsIgnoreCase("center") || position.equalsIgnoreCase("middle")) {
			alignment =  TextAlignment.Center;
		} else if (position.equalsIgnoreCase("right") || position.equalsIgnoreCase("bottom")) {
			alignment =  TextAlignment.Right;
		} 
		return alignment;
	}
}
