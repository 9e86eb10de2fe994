/*
 * Lets a RecordService obtain its device connecter without naming the protocol-specific class.
 */
package com.lanrero.androidtools.factory;

import com.lanrero.androidtools.service.RecordService;
import com.lanrero.base.connecter.Connecter;

	public interface ServiceIngredientFactory {
		public Connecter createConnecter(RecordService service);
	}
