/*
 * Builds the connecter for a tilt-view service. Each call wraps a fresh TiltViewProtocol, holding
 * its own new TiltViewRecord, in a BTAndroidConnecter that is given the calling RecordService.
 */
package com.lanrero.androidtools.factory;

import com.lanrero.androidtools.connecter.BTAndroidConnecter;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.base.protocol.Protocol;
import com.lanrero.base.protocol.TiltViewProtocol;
import com.lanrero.base.record.TiltViewRecord;

public class BTAndroidTiltViewIngredientFactory implements ServiceIngredientFactory {

	@Override
	public Connecter createConnecter(RecordService service) {
		Protocol protocol = new TiltViewProtocol(new TiltViewRecord());
		return new BTAndroidConnecter(protocol, service);
	}

}
