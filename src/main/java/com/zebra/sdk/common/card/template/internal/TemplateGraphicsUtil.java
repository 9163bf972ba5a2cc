/*
 * Builds a TemplateJob from a parsed card Template: job-level settings, per-side settings, and
 * rendered graphics for each side and print type. populateGraphicsData walks every side and each
 * of its print types. A Helper or Overlay type with no graphic data becomes a placeholder entry.
 * Any other type gets its own ZebraCardGraphics canvas, and drawTemplateGraphics draws the side's
 * matching elements onto it through the per-shape draw methods. The canvas is turned into an
 * image, passed through rotateImage and appended to the job. The TemplateHelperUtil given to the
 * constructor supplies print-data sorting, print-type mapping, extension lookup and image file
 * loading.
 */
package com.zebra.sdk.common.card.template.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobConfigInfo;
import com.zebra.sdk.common.card.containers.JobSideConfigInfo;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.ImageRotation;
import com.zebra.sdk.common.card.enumerations.KOptimizationType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.SharpeningLevel;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraCardGraphics;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.common.card.graphics.ZebraCardImageI;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.ZebraBarcodeFactory;
import com.zebra.sdk.common.card.graphics.enumerations.PrinterModel;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateBarcode;
import com.zebra.sdk.common.card.job.template.internal.TemplateEllipse;
import com.zebra.sdk.common.card.job.template.internal.TemplateFont;
import com.zebra.sdk.common.card.job.template.internal.TemplateGraphic;
import com.zebra.sdk.common.card.job.template.internal.TemplateLine;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintData;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintType;
import com.zebra.sdk.common.card.job.template.internal.TemplateRectangle;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.job.template.internal.TemplateText;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.settings.SettingsException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TemplateGraphicsUtil {
	
	/**
	 * Shared by every draw pass; supplies getExtension, getTemplateImageData, sortPrintData and
	 * getTemplateObjectPrintType.
	 */
	private TemplateHelperUtil templateHelper;
	/**
	 * Upper bound of the template opacity scale; drawTemplateImage passes 100 minus opacity as
	 * alpha, so opacity 30 yields alpha 70.
	 */
	private static final int MAX_OPACITY = 100;
	
	public TemplateGraphicsUtil(TemplateHelperUtil templateHelper) {
		this.templateHelper = templateHelper;
	}
	
	/**
	 * Draws nothing unless both the symbology code and the value are non-empty; the code name is
	 * lowercased before the enum lookup.
	 */
	private void drawTemplateBarcode(ZebraGraphics g, PrintType ignoreType, TemplateBarcode t, List<TemplateFont> templateFonts) throws IllegalArgumentException, ZebraCardException {
		if (!StringUtils.isNullOrEmpty(t.code) && !StringUtils.isNullOrEmpty(t.value)) {
			String barcodeData = t.value;
			// Only "true" or "yes", in any letter case, turn on human-readable text; a missing or
			// other value leaves it off.
			boolean isHumanReadable = !StringUtils.isNullOrEmpty(t.showText) && (t.showText.equalsIgnoreCase("true") || t.showText.equalsIgnoreCase("yes"));
			Paint font = TemplateTextUtil.getFont(t, templateFonts);
   			// valueOf needs an exact constant name after lowercasing, so "QRCode" resolves to
   			// qrcode while an unknown name throws IllegalArgumentException.
   			TemplateBarcodeType templateType = TemplateBarcodeType.valueOf(t.code.toLowerCase());
   			BarcodeUtil barcodeUtil = null;
   			switch(templateType) {
				// Only QR and PDF417 get symbology-specific settings from the template; the other
				// four types receive only the general options applied below.
				case qrcode : barcodeUtil = ZebraBarcodeFactory.getQRCode(g);
					TemplateBarcodeUtil.configureQRCode(t, barcodeUtil);
					break;
				case code128 : barcodeUtil = ZebraBarcodeFactory.getCode128(g);
					break;
				case pdf417 : barcodeUtil = ZebraBarcodeFactory.getCodePDF417(g);
					TemplateBarcodeUtil.configurePdf417(t, barcodeUtil);
					break;
				case code39 : barcodeUtil = ZebraBarcodeFactory.getCode39(g);
					break;
				case ean8 : barcodeUtil = ZebraBarcodeFactory.getCodeEAN8(g);
					break;
				case ean13 : barcodeUtil = ZebraBarcodeFactory.getCodeEAN13(g);
					break;
			}
   			// barcodeUtil is still null when the resolved type matches none of the six cases, and
   			// then nothing is drawn.
   			if (barcodeUtil != null) {
   				TemplateBarcodeUtil.configureGeneralOptions(t, barcodeUtil, font.getTypeface(), isHumanReadable);
   				TemplateBarcodeUtil.drawBarcode(t, barcodeData, barcodeUtil);
   			}
		}
	}
	
	/**
	 * Fill comes from fillColor and outline from color. With neither set, the outline defaults to
	 * black.
	 */
	private void drawTemplateEllipse(ZebraGraphics g, PrintType ignoreType, TemplateEllipse t) {
		Integer fillColor = null;
		if (!StringUtils.isNullOrEmpty(t.fillColor)) {
			fillColor = ImageUtils.colorFromString(t.fillColor);
		}
		Integer drawColor = null;
		if (!StringUtils.isNullOrEmpty(t.color)) {
			drawColor = ImageUtils.colorFromString(t.color);
		}
		else if (drawColor == null && fillColor == null) { 				
			drawColor = Color.BLACK;
		}
		g.drawEllipse(t.xOffset, t.yOffset, t.width, t.height, t.thickness, drawColor, fillColor);
	}
	
	/**
	 * Draw the elements of the graphics container.
	 */
    private boolean drawTemplateGraphics(ZebraGraphics g, PrintType templatePrintType, Map<Integer, Object> graphicsContainer, List<TemplateFont> templateFonts) throws FileNotFoundException, IOException, IllegalArgumentException, ZebraCardException {
    	// Set once any element of the requested print type is drawn; the caller creates an image
    	// only when one of its two calls returns true.
    	boolean isTemplateSideUsed = false;
    	
		if (graphicsContainer != null && graphicsContainer.size() > 0) {
    		Iterator<Entry<Integer, Object>> graphicsIterator = graphicsContainer.entrySet().iterator();
        	while (graphicsIterator.hasNext()) {
        		Entry<Integer, Object> entry = graphicsIterator.next();
        		// Exact class comparison means an instance of a subclass matches no branch. Values
        		// of other classes are skipped, as are elements whose print type differs.
        		Class<? extends Object> entryClass = entry.getValue().getClass();
        		if (entryClass == TemplateGraphic.class) {
        			if (((TemplateGraphic)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateImage(g, templatePrintType, (TemplateGraphic)entry.getValue());
        				isTemplateSideUsed = true;
        			}
        		} else if (entryClass == TemplateLine.class) {
        			if (((TemplateLine)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateLine(g, templatePrintType, (TemplateLine)entry.getValue());
        				isTemplateSideUsed = true;
        			}
        		} else if (entryClass == TemplateEllipse.class) {
        			if (((TemplateEllipse)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateEllipse(g, templatePrintType, (TemplateEllipse)entry.getValue());
        				isTemplateSideUsed = true;
        			}
        		} else if (entryClass == TemplateRectangle.class) {
        			if (((TemplateRectangle)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateRectangle(g, templatePrintType, (TemplateRectangle)entry.getValue());        			
        				isTemplateSideUsed = true;
        			}
        		} else if (entryClass == TemplateBarcode.class) {
        			if (((TemplateBarcode)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateBarcode(g, templatePrintType, (TemplateBarcode)entry.getValue(), templateFonts);
        				isTemplateSideUsed = true;
        			}
        		} else if (entryClass == TemplateText.class) {
        			if (((TemplateText)entry.getValue()).getPrintType() == templatePrintType) {
        				this.drawTemplateText(g, templatePrintType, (TemplateText)entry.getValue(), templateFonts);
        				isTemplateSideUsed = true;
        			}
        		}
        	}
        }
    	return isTemplateSideUsed;
    }

	/**
	 * Draws nothing for an empty path. A path without an extension gets ".bmp" appended, so "logo"
	 * is loaded and possibly deleted as "logo.bmp".
	 */
	private void drawTemplateImage(ZebraGraphics g, PrintType printType, TemplateGraphic t) throws FileNotFoundException, IOException {
		if (t.value != null && !t.value.isEmpty()) {
			String imagePath = t.value;
			String extension = templateHelper.getExtension(imagePath);
			if (StringUtils.isNullOrEmpty(extension)) {
				imagePath += ".bmp";
			}
			byte[] imageData = templateHelper.getTemplateImageData(imagePath);
			
			RotationType rotationType = RotationType.RotateNoneFlipNone;
			// Only exactly 90, 180 or 270 map to a rotation; any other value, such as 45, draws
			// unrotated.
			switch (t.rotation) {
			case 90 :
				rotationType = RotationType.Rotate90FlipNone;
				break;
			case 180 :
				rotationType = RotationType.Rotate180FlipNone;
				break;
			case 270 :
				rotationType = RotationType.Rotate270FlipNone;
				break;
			}
			
			int alpha = MAX_OPACITY - t.opacity;
			g.drawImage(imageData, t.xOffset, t.yOffset, t.width, t.height, alpha, rotationType);
			// Deletion runs after the bytes are loaded and drawn, needs delete to be exactly
			// "true", and targets the extended path. A failed delete throws with the original
			// value in the message.
			if (t.delete != null && t.delete.equals("true")) {
				if (FileUtils.exists(imagePath)) {
					if (!FileUtils.delete(imagePath)) {
						throw new IOException("Error deleting file [" + t.value + "]");
					}
				}
			}
		}
	}
	
	/**
	 * The line defaults to black when no color is given; the endpoints are taken directly from the
	 * template.
	 */
	private void drawTemplateLine(ZebraGraphics g, PrintType ignoreType, TemplateLine t) {
		int drawColor = Color.BLACK;
		if (!StringUtils.isNullOrEmpty(t.color)) {
			drawColor = ImageUtils.colorFromString(t.color);
		}
		g.drawLine(new PointF(t.x1, t.y1), new PointF(t.x2, t.y2), t.thickness, drawColor);
	}
	
	/**
	 * Uses the same color rules as drawTemplateEllipse. A positive radius selects the rounded
	 * variant, and zero or a negative radius draws square corners.
	 */
	private void drawTemplateRectangle(ZebraGraphics g, PrintType ignoreType, TemplateRectangle t) {
		Integer fillColor = null;
		if (!StringUtils.isNullOrEmpty(t.fillColor)) {
			fillColor = ImageUtils.colorFromString(t.fillColor);
		}
		Integer drawColor = null;
		if (!StringUtils.isNullOrEmpty(t.color)) {
			drawColor = ImageUtils.colorFromString(t.color);
		}
		else if (drawColor == null && fillColor == null) { 				
			drawColor = Color.BLACK;
		}
		if (t.radius > 0) {
			g.drawRoundedRectangle(t.xOffset, t.yOffset, t.width, t.height, t.radius, t.thickness, drawColor, fillColor);
		}
		else {
			g.drawRectangle(t.xOffset, t.yOffset, t.width, t.height, t.thickness, drawColor, fillColor);
		}
	}
	
	/**
	 * Draws nothing for empty text. Under MonoK the color is always black, whatever the template
	 * says.
	 */
	private void drawTemplateText(ZebraGraphics g, PrintType printType, TemplateText t, List<TemplateFont> templateFonts) {
		if (!StringUtils.isNullOrEmpty(t.value)) {
			int textColor = Color.BLACK;
			if (printType != PrintType.MonoK && !StringUtils.isNullOrEmpty(t.color)) {
				textColor = ImageUtils.colorFromString(t.color);
			}
			// Defaults are Left horizontally and Center vertically; both strings go through the
			// same getTextAlignment mapping.
			TextAlignment alignment = TextAlignment.Left;
			if (!StringUtils.isNullOrEmpty(t.alignment)) {
				alignment = TemplateTextUtil.getTextAlignment(t.alignment);
			}
			TextAlignment vAlignment = TextAlignment.Center;
			if (!StringUtils.isNullOrEmpty(t.verticalAlignment)) {
				vAlignment = TemplateTextUtil.getTextAlignment(t.verticalAlignment);
			}
			Paint font = TemplateTextUtil.getFont(t, templateFonts);
			// The typeface is set on the canvas, but the size is passed to each drawText call from
			// the resolved Paint.
			g.setFont(font.getTypeface());
			// A box with both width and height positive enables alignment and shrink-to-fit.
			// Otherwise the text is placed at the offsets with only angle, size and color, and
			// alignment and shrinkToFit are ignored.
			if (t.width > 0 && t.height > 0) {
				boolean shouldShrinkToFit = !StringUtils.isNullOrEmpty(t.shrinkToFit) && (t.shrinkToFit.equalsIgnoreCase("yes") || t.shrinkToFit.equalsIgnoreCase("true"));
				g.drawText(t.value, t.xOffset, t.yOffset, t.width, t.height, t.angle, alignment, vAlignment, font.getTextSize(), textColor, shouldShrinkToFit);
			}
			else {
				g.drawText(t.value, t.xOffset, t.yOffset, t.angle, font.getTextSize(), textColor);
			}
		}
	}
	
	/**
	 * Draws the template job side graphics.
	 */
	public void populateGraphicsData(Context context, ZebraCardPrinter printer, Template template, TemplateJob templateJob) throws ConnectionException, IllegalArgumentException, IllegalAccessException, SettingsException, ZebraCardException, FileNotFoundException, IOException {
		// Holds whichever canvas is live, so the finally block closes it if an exception escapes
		// mid-loop.
		ZebraCardGraphics g = null;
		try {
			// Reset to a fresh list on every call, even when the template has no sides.
			templateJob.graphicsData = new ArrayList<GraphicsInfo>();
			if (template.sides != null && template.sides.size() > 0) {
				// The first canvas is built with the printer so the model can be read. Later
				// canvases are built with a null printer and given this saved model.
				g = new ZebraCardGraphics(printer);
				PrinterModel model = g.getPrinterModel();
				Iterator<TemplateSide> iterator = template.sides.iterator();
				while (iterator.hasNext()) {
					TemplateSide side = iterator.next();
					// Splits the side's elements into unorderedData and orderedData; both are
					// reused for every print type of the side.
					TemplatePrintData printData = this.templateHelper.sortPrintData(side);
					Iterator<TemplatePrintType> printTypeIterator = side.printTypes.iterator();	
	
					while (printTypeIterator.hasNext()) {
						TemplatePrintType printType = printTypeIterator.next();
						PrintType templatePrintType = this.templateHelper.getTemplateObjectPrintType(printType);
						// The resolved type is stored back on the TemplatePrintType.
						printType.setPrintType(templatePrintType);
						// A Helper or Overlay without graphic data yields a placeholder of type NA
						// with no image, and no canvas is touched.
						if ((templatePrintType == PrintType.Helper || templatePrintType == PrintType.Overlay) && (printType.graphicData == null)) {
							GraphicsInfo g1 = new GraphicsInfo();
							g1.side = CardSide.fromString(side.name);
							g1.graphicType = GraphicType.NA;
							g1.printType = templatePrintType;
							g1.graphicData = null;
	    					if (!StringUtils.isNullOrEmpty(printType.fill)) {
		    					// Here the fill is parsed as a plain decimal integer, so
		    					// non-numeric text throws NumberFormatException. The BMP branch
		    					// instead uses integerFromColorString.
		    					int fillColor = Integer.parseInt(printType.fill);
		    					g1.fillColor = fillColor;
	    					}
	    					templateJob.graphicsData.add(g1);
						}
						else {
							if (g == null) {
								g = new ZebraCardGraphics((ZebraCardPrinter)null);
								g.setPrinterModel(model);
							}
							ZebraCardGraphics gGraphics = (ZebraCardGraphics)g;
							try {
				    			// Overwritten for each print type that reaches this branch, so the
				    			// job keeps the clone taken during the last one.
				    			templateJob.zebraCardGraphics = ((ZebraGraphicsI)gGraphics.clone());
							} catch (CloneNotSupportedException e) {
								throw new ZebraCardException(e.getLocalizedMessage(), e);
							}
				            // Width and height are passed as 0, and the orientation comes from the
				            // side's text, which populateTemplateSideInfo may already have
				            // normalized.
				            gGraphics.initialize(context, 0, 0, OrientationType.fromString(side.orientation), templatePrintType, null);
				            gGraphics.setPaintFlags(1);
						    // Unordered elements are drawn before ordered ones on the same canvas.
						    boolean isUnorderedTemplateSideUsed = this.drawTemplateGraphics(gGraphics, templatePrintType, printData.unorderedData, template.fonts);
						    boolean isOrderedTemplateSideUsed = this.drawTemplateGraphics(gGraphics, templatePrintType, printData.orderedData, template.fonts);
						    // A print type with no matching elements adds no entry, but its canvas
						    // is still closed below.
						    if (isUnorderedTemplateSideUsed || isOrderedTemplateSideUsed) {
								ZebraCardImageI gImage = ((ZebraCardImageI)gGraphics.createImage());
								if (gImage != null) {
									ZebraCardImageI gRotatedImage = this.rotateImage(gGraphics, side, gImage);
			    					GraphicsInfo g2 = new GraphicsInfo();
			    					g2.side = CardSide.fromString(side.name);
			    					g2.graphicType = GraphicType.BMP;
			    					g2.printType = templatePrintType;
			    					if (!StringUtils.isNullOrEmpty(printType.fill)) {
					    				int fillColor = ImageUtils.integerFromColorString(printType.fill);
			    						g2.fillColor = fillColor;
			    					}
			    					if (!StringUtils.isNullOrEmpty(printType.preheat)) {
		    							// Preheat must be a decimal integer string, or parseInt
		    							// throws NumberFormatException.
		    							int templatePreheat = Integer.parseInt(printType.preheat);
		    							g2.preheat = templatePreheat;
			    					}
			        				g2.graphicData = gRotatedImage;
			    					templateJob.graphicsData.add(g2);
								}
						    }
						    // A fresh graphics instance is created for the next print type
							gGraphics.close();
							// Nulling forces the next print type to build a new canvas with the
							// saved model. It also stops the finally block from closing this one
							// again.
							g = null;
						}
					}
				}
			}
		}
		finally {
			if (g != null) {
				g.close();
				g = null;
			}
		}
	}
	
	/**
	 * Blank destination or source become null. A thickness of zero or less falls back to 30, so 0
	 * gives 30 and 25 stays 25. template.delete must be non-null, and "yes" or "true" in any case
	 * enables deleteJob.
	 */
	public void populateTemplateJobInfo(Template template, TemplateJob templateJob) {
		templateJob.jobInfo = new JobConfigInfo();
		templateJob.jobInfo.cardDestination = StringUtils.isNullOrEmpty(template.cardDestination) ? null : CardDestination.fromString(template.cardDestination);
		templateJob.jobInfo.cardSource = StringUtils.isNullOrEmpty(template.cardSource) ? null : CardSource.fromString(template.cardSource);
		templateJob.jobInfo.cardThickness = template.cardThickness > 0 ? template.cardThickness : 30;
		templateJob.jobInfo.cardType = Integer.toString(template.cardType);
		templateJob.jobInfo.deleteJob = template.delete.equalsIgnoreCase("yes") || template.delete.equalsIgnoreCase("true");
	}
	
	/**
	 * Maps each side name to its config; if two sides share a name, the later one replaces the
	 * earlier. Each resolved value is written back into templateSide as text, so later reads of
	 * that side see it instead of a blank.
	 */
	public void populateTemplateSideInfo(Template template, TemplateJob templateJob) {
		templateJob.jobSideInfo = new HashMap<CardSide, JobSideConfigInfo>();
		Iterator<TemplateSide> templateSideIterator = template.sides.iterator();
		while(templateSideIterator.hasNext()) {
			TemplateSide templateSide = templateSideIterator.next();
			JobSideConfigInfo jobSideInfo = new JobSideConfigInfo();
			// Blank settings default to Mixed, Landscape, rotation 0 and Normal respectively.
			jobSideInfo.kMode = StringUtils.isNullOrEmpty(templateSide.kMode) ? KOptimizationType.Mixed : KOptimizationType.fromString(templateSide.kMode);
			templateSide.kMode = jobSideInfo.kMode.toString();
			jobSideInfo.orientation = StringUtils.isNullOrEmpty(templateSide.orientation) ? OrientationType.Landscape : OrientationType.fromString(templateSide.orientation);
			templateSide.orientation = jobSideInfo.orientation.toString();
			// A non-numeric rotation string throws NumberFormatException before
			// ImageRotation.fromInteger is reached.
			jobSideInfo.rotation = ImageRotation.fromInteger(StringUtils.isNullOrEmpty(templateSide.rotation) ? 0 : Integer.parseInt(templateSide.rotation));
			templateSide.rotation = jobSideInfo.rotation.toString();
			jobSideInfo.sharpness = StringUtils.isNullOrEmpty(templateSide.sharpness) ? SharpeningLevel.Normal : SharpeningLevel.fromString(templateSide.sharpness);
			templateSide.sharpness = jobSideInfo.sharpness.toString();
			templateJob.jobSideInfo.put(CardSide.fromString(templateSide.name), jobSideInfo);
		}
	}
	
	/**
	 * Rotates image data only for ZXP Series 1 or 3 when the side's rotation text is exactly
	 * "180", wrapping the result in a new ZebraCardImage. In every other case the same image
	 * object is returned. g must be a ZebraCardGraphics, or the cast throws.
	 */
	protected ZebraCardImageI rotateImage(ZebraGraphics g, TemplateSide templateSide, ZebraCardImageI image) throws IOException {
    	RotationType graphicsRotation = RotationType.RotateNoneFlipNone;
    	if (!StringUtils.isNullOrEmpty(templateSide.rotation) && templateSide.rotation.equals("180")) {
    		graphicsRotation = RotationType.Rotate180FlipNone;
    	}
		ZebraCardGraphics cardGraphics = (ZebraCardGraphics)g;
		if ((cardGraphics.getPrinterModel() == PrinterModel.ZXPSeries1 || cardGraphics.getPrinterModel() == PrinterModel.ZXPSeries3) && graphicsRotation == RotationType.Rotate180FlipNone) {
			byte[] rotatedImageData = g.rotateImage(image.getImageData(), graphicsRotation);
			image = new ZebraCardImage(rotatedImageData);
		}
		return image;
	}
}
