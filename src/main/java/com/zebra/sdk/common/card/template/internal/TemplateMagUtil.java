/*
 * Copies a template's magnetic stripe settings into a TemplateJob. It takes only the first side
 * that carries mag data, fills in defaults for blank settings, and writes up to three tracks into
 * the job's MagConfigInfo and MagTrackData.
 */
package com.zebra.sdk.common.card.template.internal;

import com.zebra.sdk.common.card.containers.MagConfigInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataFormat;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.job.template.internal.TemplateTrack;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;

public class TemplateMagUtil {
    /**
     * Returns the first side whose magData is set. It returns null when there are no sides or none
     * has mag data.
     */
    private TemplateSide getTemplateMagData(Template template) {
    	TemplateSide magData = null;
    	if (template.sides != null && template.sides.size() > 0) {
    		for (TemplateSide templateSide : template.sides) {
    			if (templateSide.magData != null) {
    				magData = templateSide;
    				break;
    			}
    		}
    	}
    	return magData;
    }
    
    public void populateTemplateMagData(Template template, TemplateJob job) {
    	TemplateSide magData = getTemplateMagData(template);
        // The job's mag fields are left untouched when no side has mag data.
        if (magData != null) {
            job.magInfo = new MagConfigInfo();
            job.magData = new MagTrackData();
            
            // Get mag encoding specs.
            job.magInfo.coercivity = StringUtils.isNullOrEmpty(magData.magData.coercivity) ? CoercivityType.High : CoercivityType.fromString(magData.magData.coercivity);
            job.magInfo.encodingType = StringUtils.isNullOrEmpty(magData.magData.format) ? MagEncodingType.ISO : MagEncodingType.fromString(magData.magData.format);
            job.magInfo.side = CardSide.fromString(magData.name);
            // Verification is on when the setting is blank, "true" or "yes" in any case, and off
            // for any other value.
            job.magInfo.verify = (StringUtils.isNullOrEmpty(magData.magData.verify) || magData.magData.verify.equalsIgnoreCase("true") || magData.magData.verify.equalsIgnoreCase("yes")) ? true : false;
            
            // Get mag track data.
            for (TemplateTrack track : magData.magData.trackData) {
            	if (track.trackNumber == 1) {
            		job.magInfo.track1Format = StringUtils.isNullOrEmpty(track.format) ? DataFormat.Ascii : DataFormat.fromString(track.format);
            		job.magData.track1Data = StringUtils.isNullOrEmpty(track.value) ? "" : track.value;
                }
            	else if (track.trackNumber == 2) {
            		job.magInfo.track2Format = StringUtils.isNullOrEmpty(track.format) ? DataFormat.Ascii : DataFormat.fromString(track.format);
            		job.magData.track2Data = StringUtils.isNullOrEmpty(track.value) ? "" : track.value;
                }
            	else if (track.trackNumber == 3) {
            		job.magInfo.track3Format = StringUtils.isNullOrEmpty(track.format) ? DataFormat.Ascii : DataFormat.fromString(track.format);
            		job.magData.track3Data = StringUtils.isNullOrEmpty(track.value) ? "" : track.value;
                }
            }
        }
    }
}
