/*
 * Shows a printer picture with two overlay badges, one for how the printer is connected and one
 * for its status; each badge sits in a container that is hidden when its value is UNKNOWN. Every
 * constructor loads the rotation animation and then runs init. Init reads the optional XML
 * attributes, inflates the layout into this view, looks up the child views and passes the values
 * to the same setters callers use later. Each setter stores its enum in a field and redraws only
 * its own badge, so after construction the setters can be called in any order.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Displays a Zebra printer with a connection type icon and a printer status icon.
 * The printer image is the drawable resource named "zebra_" followed by the
 * printer's model in lowercase.
 *
 * Example usage with custom attributes:
 *  <com.zebra.zebraui.ZebraPrinterView
 *    android:layout_width="wrap_content"
 *    android:layout_height="wrap_content"
 *    app:zebraPrinterModel="zq110"
 *    app:zebraPrinterConnectionType="network"
 *    app:zebraPrinterPrinterStatus="error" />
 *
 * The zebraPrinterModel value is case insensitive. If no matching drawable exists
 * a generic printer image is shown.
 *
 * Leaving out zebraPrinterConnectionType or zebraPrinterPrinterStatus assumes "unknown",
 * which hides the matching icon.
 */
public class ZebraPrinterView extends RelativeLayout {
    public enum ConnectionType {
        BLUETOOTH,
        NETWORK,
        USB,
        UNKNOWN;

        /**
         * Maps the integer stored for the connection-type attribute: 0 is BLUETOOTH, 1 NETWORK and
         * 2 USB. Anything else, including the -1 that init passes as the default for a missing
         * attribute, gives UNKNOWN.
         */
        public static ConnectionType fromInteger(int x) {
            switch(x) {
                case 0: return BLUETOOTH;
                case 1: return NETWORK;
                case 2: return USB;
                default: return UNKNOWN;
            }
        }
    }

    public enum PrinterStatus {
        ONLINE,
        WARNING,
        ERROR,
        REFRESHING,
        UNKNOWN;

        /**
         * Maps the status integer the same way: 0 ONLINE, 1 WARNING, 2 ERROR, 3 REFRESHING. Any
         * other value, such as the -1 default for an absent attribute, becomes UNKNOWN.
         */
        public static PrinterStatus fromInteger(int x) {
            switch(x) {
                case 0: return ONLINE;
                case 1: return WARNING;
                case 2: return ERROR;
                case 3: return REFRESHING;
                default: return UNKNOWN;
            }
        }
    }

    private ImageView printerImage;
    private ImageView connectionTypeImage;
    private ImageView statusImage;
    private FrameLayout connectionTypeContainer;
    private FrameLayout printerStatusContainer;
    private FrameLayout printerStatusColorCircle;
    private ConnectionType connectionType;
    private PrinterStatus printerStatus;
    /**
     * One animation instance, started on statusImage for REFRESHING and cleared for every other
     * status by setPrinterStatus.
     */
    private Animation rotationAnimation;

    public ZebraPrinterView(Context context) {
        super(context);
        // Loaded before init because init calls setPrinterStatus, which starts this animation when
        // the attribute says REFRESHING; until this line runs the field is still null.
        rotationAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate);
        init(context, null);
    }

    public ZebraPrinterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotationAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate);
        init(context, attrs);
    }

    public ZebraPrinterView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        rotationAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults used when the view is built in code: the generic printer image is shown and
        // both badges are hidden.
        String printerModel = "";
        ConnectionType connType = ConnectionType.UNKNOWN;
        PrinterStatus printerStatus = PrinterStatus.UNKNOWN;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ZebraPrinterView,
                    0,
                    0);
            // getString returns null when the attribute is absent; getPrinterResourceId turns that
            // null into the generic image.
            printerModel = a.getString(R.styleable.ZebraPrinterView_zebraPrinterModel);
            connType = ConnectionType.fromInteger(a.getInt(R.styleable.ZebraPrinterView_zebraPrinterConnectionType, -1));
            printerStatus = PrinterStatus.fromInteger(a.getInt(R.styleable.ZebraPrinterView_zebraPrinterPrinterStatus, -1));
            a.recycle();
        }

        String layoutInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(layoutInflater);
        // Attaching to this makes the inflated children part of this RelativeLayout, so the
        // findViewById calls below can find them.
        li.inflate(R.layout.zebra_printer_view, this, true);

        printerImage = (ImageView) findViewById(R.id.zebraPrinterImage);
        connectionTypeImage = (ImageView) findViewById(R.id.zebraPrinterConnectionTypeImage);
        statusImage = (ImageView) findViewById(R.id.zebraPrinterStatusImage);
        connectionTypeContainer = (FrameLayout) findViewById(R.id.zebraPrinterConnectionTypeContainer);
        printerStatusContainer = (FrameLayout) findViewById(R.id.zebraPrinterStatusContainer);
        printerStatusColorCircle = (FrameLayout) findViewById(R.id.zebraPrinterStatusColorCircle);

        // The children must be found before these calls, because each setter writes straight to
        // the image and container fields.
        printerImage.setImageResource(getPrinterResourceId(this.getContext(), printerModel));
        setPrinterStatus(printerStatus);
        setConnectionType(connType);
    }

    /**
     * Swaps only the printer picture and leaves the badges and their stored enums untouched; a
     * null or unmatched model shows the generic image.
     */
    public void setPrinterModel(String newPrinterModelStr) {
         printerImage.setImageResource(getPrinterResourceId(this.getContext(), newPrinterModelStr));
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * The argument must not be null, because switching on a null enum throws NullPointerException.
     * UNKNOWN keeps whatever icon was set before but hides its container, so the old icon is not
     * visible.
     */
    public void setConnectionType(ConnectionType newConnectionType) {
        connectionType = newConnectionType;

        switch(connectionType) {
            case BLUETOOTH:
                connectionTypeImage.setImageResource(R.drawable.ic_bluetooth_white);
                // The tag holds the same drawable id, so code can read back from the view which
                // icon is shown.
                connectionTypeImage.setTag(R.drawable.ic_bluetooth_white);
                break;
            case NETWORK:
                connectionTypeImage.setImageResource(R.drawable.ic_wifi_white);
                connectionTypeImage.setTag(R.drawable.ic_wifi_white);
                break;
            case USB:
                connectionTypeImage.setImageResource(R.drawable.ic_usb_white);
                connectionTypeImage.setTag(R.drawable.ic_usb_white);
                break;
        }

        switch(connectionType) {
            case BLUETOOTH:
            case NETWORK:
            case USB:
                connectionTypeContainer.setVisibility(View.VISIBLE);
                break;
            default:
                connectionTypeContainer.setVisibility(View.GONE);
                break;
        }
    }

    public PrinterStatus getPrinterStatus() {
        return printerStatus;
    }

    /**
     * Must not be null, for the same switch reason as setConnectionType. UNKNOWN leaves the last
     * circle and icon in place but hides printerStatusContainer.
     */
    public void setPrinterStatus(PrinterStatus newPrinterStatus) {
        printerStatus = newPrinterStatus;

        switch(printerStatus) {
            case ONLINE:
                setPrinterStatusBackgroundAndIcon(R.drawable.zebra_printer_status_green_circle,
                        R.drawable.ic_sm_online);
                break;
            case WARNING:
                setPrinterStatusBackgroundAndIcon(R.drawable.zebra_printer_status_yellow_circle,
                        R.drawable.ic_sm_warning);
                break;
            case REFRESHING:
                setPrinterStatusBackgroundAndIcon(R.drawable.zebra_printer_status_blue_circle,
                        R.drawable.ic_sm_spinner);
                break;
            case ERROR:
                setPrinterStatusBackgroundAndIcon(R.drawable.zebra_printer_status_red_circle,
                        R.drawable.ic_sm_error);
                break;
        }

        switch(printerStatus) {
            case ONLINE:
            case WARNING:
            case REFRESHING:
            case ERROR:
                printerStatusContainer.setVisibility(View.VISIBLE);
                break;
            default:
                printerStatusContainer.setVisibility(View.GONE);
                break;
        }

        // The rotation starts only for REFRESHING and is cleared for every other status, so the
        // spinner stops when the status changes; for example, REFRESHING followed by ONLINE leaves
        // the online icon still.
        if (printerStatus == PrinterStatus.REFRESHING) {
            statusImage.startAnimation(rotationAnimation);
        } else {
            statusImage.clearAnimation();
        }
    }

    private void setPrinterStatusBackgroundAndIcon(int circleId, int iconId) {
        printerStatusColorCircle.setBackgroundResource(circleId);
        statusImage.setImageResource(iconId);
    }

    /**
     * Builds a drawable name from the model and looks it up by name in the app package;
     * getIdentifier returns 0 when no such drawable exists. Example: "ZQ110" becomes
     * "zebra_zq110". If that drawable is missing, or the context or name is null, the result is
     * ic_md_printer.
     */
    private int getPrinterResourceId(Context context, String resourceNamePart) {
        int resId = 0;

        if (context != null && resourceNamePart != null) {
            resId = context.getResources().getIdentifier("zebra_" + resourceNamePart.toLowerCase(), "drawable", context.getPackageName());
        }

        // default to the generic printer image if the resource failed to load
        if (resId == 0) resId = R.drawable.ic_md_printer;

        return resId;
    }
}
