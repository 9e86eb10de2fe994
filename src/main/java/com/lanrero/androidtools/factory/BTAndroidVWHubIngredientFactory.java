/*
 * Builds the connecter for a VW hub service. Each call pairs a new VWHubProtocol and VWHubRecord
 * with a BTAndroidConnecter bound to the given service.
 */
package com.lanrero.androidtools.factory;

import com.lanrero.androidtools.connecter.BTAndroidConnecter;
import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.connecter.Connecter;
import com.lanrero.base.protocol.VWHubProtocol;
import com.lanrero.base.record.VWHubRecord;

public class BTAndroidVWHubIngredientFactory implements ServiceIngredientFactory {

	@Override
	public Connecter createConnecter(RecordService service) {
		VWHubProtocol protocol = new VWHubProtocol(new VWHubRecord());
		return new BTAndroidConnecter(protocol, service);
	}
}
