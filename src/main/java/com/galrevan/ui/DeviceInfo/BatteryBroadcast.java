/*
 * Receives battery-changed broadcasts and copies the level, voltage, temperature, technology,
 * charging status and health into public fields, which other code reads afterwards. getString must
 * run before any broadcast arrives. onReceive maps the status and health codes onto the labels
 * that getString loads, and until then those labels are null, so BatteryStatus and BatteryTemp
 * would be set to null. batteryChangeFlag becomes true on the first matching broadcast and is
 * never reset here, so readers can use it to tell whether the fields hold real data yet.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galrevan.R;

public class BatteryBroadcast extends BroadcastReceiver {
    private Context mcontext;
    
    /**
     * Raw extras from the last broadcast. Each falls back to 0 when its extra is absent, and the
     * temperature is stored exactly as given, with no scaling.
     */
    public int BatteryN;
    public int BatteryV;
    public double BatteryT;
    public boolean batteryChangeFlag = false;
    public String technology;
    /**
     * BatteryStatus holds the localized charging-status label, while BatteryTemp holds the
     * localized health label, not a temperature.
     */
    public String BatteryStatus;
    public String BatteryTemp;
    
    private String chargeStr;
	private String dischargeStr;
	private String notChargeStr;
	private String fullStr;
	private String unknowStr;
	private String goodStr;
	private String deadStr;
	private String overVoltageStr;
	private String overHeatStr;
    
    public BatteryBroadcast(Context mcontext){
        this.mcontext = mcontext;     
    }
    
    /**
     * Loads every label from resources through the stored context; call it once before the
     * receiver can get a broadcast.
     */
    public void getString(){
    	chargeStr     = mcontext.getString(R.string.commoninfo_item_battery_charge);
	    dischargeStr  = mcontext.getString(R.string.commoninfo_item_battery_discharge);
	    notChargeStr  = mcontext.getString(R.string.commoninfo_item_battery_not_charge);
	    fullStr       = mcontext.getString(R.string.commoninfo_item_battery_full);
	    unknowStr     = mcontext.getString(R.string.commoninfo_item_not_available);
	    goodStr       = mcontext.getString(R.string.commoninfo_item_battery_good);
	    deadStr       = mcontext.getString(R.string.commoninfo_item_battery_dead);
	    overVoltageStr= mcontext.getString(R.string.commoninfo_item_battery_voltage);
	    overHeatStr   = mcontext.getString(R.string.commoninfo_item_battery_heat);	
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and leaves every field as it was.
        if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
        	batteryChangeFlag = true;
            BatteryN = intent.getIntExtra("level", 0);
            BatteryV = intent.getIntExtra("voltage", 0); 
            BatteryT = intent.getIntExtra("temperature", 0);
                   
            // Starts from "Li-ion" and takes the broadcast's technology only when it is non-null
            // and non-empty.
            technology ="Li-ion";
            String tech = intent.getStringExtra("technology");
            if((tech !=null) && !tech.equals("")) technology =tech;
            
            // A missing status extra counts as unknown, and any code outside the five listed also
            // gets the not-available label.
            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            switch(status){
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    BatteryStatus = unknowStr;
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    BatteryStatus = chargeStr;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                	BatteryStatus = dischargeStr;
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    BatteryStatus = notChargeStr;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    BatteryStatus = fullStr;
                    break;
                default:
                	BatteryStatus = unknowStr;
                    break;                      
            }
            
            // Unknown, missing and unlisted health codes all give the good label; only overheat,
            // dead and over-voltage get their own text.
            int Health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
            switch(Health){
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    BatteryTemp = goodStr;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                	BatteryTemp = goodStr;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    BatteryTemp = overHeatStr;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    BatteryTemp = deadStr;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    BatteryTemp = overVoltageStr;
                    break;
                default:
                	BatteryTemp = goodStr;
                    break;
            }
        }
    }
}
