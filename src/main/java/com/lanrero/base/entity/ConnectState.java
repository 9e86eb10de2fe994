/*
 * Lists connection stages. Each pairs a text name with a weight that rises from -1 (cut) to 3
 * (data loaded), ordering the stages.
 */
package com.lanrero.base.entity;

public enum ConnectState {
	CUT_CONNECTION("cutConnection", -1),
	UNCONNECTED("unConnected", 0),
	CONNECTING("connecting", 1), 
	CONNECTED("connected", 2), 
	DATA_LOADED("dataLoaded", 3);
     private final String state;
     private final int weights;

     ConnectState(String value, int weights){
         state=value;
         this.weights = weights;
     }
     public String getState(){
         return state;
     }
     public int getWeights() {
    	 return weights;
     }
	
}
