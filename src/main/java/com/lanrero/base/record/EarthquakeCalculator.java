package com.lanrero.base.record;

public class EarthquakeCalculator {

	/**
	 * Returns {arrival seconds, Mw, intensity 0 to 7}.
	 */
	public static double[] timeAndMwToYourPlace(double elat,double elon,double slat,double slon,double depEar,double ml){
		double[] ans = {0,0,0};
		double mw = earMw(ml); // momentum magnitude
		double d_rrup = DisToLocation(elat,elon,slat,slon); // epicenter to Location horizal displacemant
		// Direct distance divided by 3.5 per second, so a distance of 35 gives 10 s.
		ans[0] = directDis(d_rrup,depEar)/3.5;  //distance(p wave and sation)/velocity(p wave speed) = arrivelTime  S 
		double pga_result = PGAtoLocation(mw, d_rrup); // Gal ,output PGA
		ans[1] = mw;
		ans[2] = PGAtoMagnitude(pga_result); // intensity
		return ans;	
	}
	
	public static double DisToLocation(double lat1,double lon1,double lat2,double lon2){ 
		double avlat = (lat1+lat2)*0.5;
		// alen and blen scale one minute of longitude and latitude at the mean latitude; at 24
		// degrees alen is about 1.70, and the factor 60 turns degrees into minutes.
		double alen = ((0.00000102337*avlat-0.00034)*avlat+(0.0015269))*avlat+1.840708 ;
		double blen = ((-0.0000000647527*avlat+0.00000879993)*avlat-0.0000693799)*avlat+1.843404 ;
        double lon  = lon2 -lon1;
        double lat = lat2 - lat1;
        double x =  lon* alen*60; 
        double y =  lat* blen*60;
        double Distance = Math.sqrt( x*x +y*y ); // epicenter to location distance
		return Distance;
	}
	
	//mw momentum magnitude,ML RichierScale
	public static double earMw(double ml){
		// Mw = e^((2.09 + ML) / 4.53), so ML 7.0 gives about e^2.007, roughly 7.44.
		double lnmw = (2.09+ml)/4.53;
		double mw  =  Math.pow(Math.exp(1),lnmw);
		return mw;
	}
	
	
	//compute dir distance
	public static double directDis(double rrup,double depEar){	
		 return ( Math.sqrt(Math.pow(rrup,2)+Math.pow(depEar,2)) );
	}
	
	
	//return PGA level
	public static int PGAtoMagnitude(double pga){
		// Thresholds compare pga directly, and each boundary belongs to the higher level, so 8.0
		// gives 3.
		int intensity=0;
		if (pga < 0.8)
		    intensity = 0;
		else if (0.8 <= pga && pga < 2.5) 
			intensity = 1;  
		else if (2.5 <= pga && pga < 8.0)
			intensity = 2;
		else if (8.0 <= pga && pga < 25.0)
			intensity = 3;
		else if (25.0 <= pga && pga < 80.0)
			intensity = 4;
		else if (80.0 <= pga && pga < 250.0)
			intensity = 5;
		else if (250.0 <= pga && pga < 400.0)
			intensity = 6;
		else
			intensity = 7;
		
		return intensity;
	}
	
	//get PGA by momentum magnitude and distance
	public static double PGAtoLocation(double mw,double rrup){
		 // Computes log10 of PGA from Mw and distance, then raises 10 to it.
		 double log_y = 0.581*mw + 0.00215 - Math.log10(Math.pow(10,0.5*mw )*0.00871+ rrup )-0.00414*rrup;
		 double y = Math.pow(10,log_y );
		 return y;
	}
	
}
