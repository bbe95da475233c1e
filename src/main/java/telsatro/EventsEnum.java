package telsatro;

/**
 *
 * Classe che definisce gli eventi degli oggetti della GUI
 */
public enum EventsEnum {

	
	/**
	 * GUI panels pass these to EventsInterface.executeEvent; the refresh button, for example,
	 * sends UpdateCommPorts.
	 */
	FacileEvCfg,
	FacileEvFWupd,
	FacileEvUSB,
	FacileEvOffline,
	FacileEvRicercaAutomatica,
	StartConnManually,
	UpdateCommPorts,
	FacileEvLoadFile,
	FacileEvLoadDev,
	FacileEvCfgDefault,
	FacileEvTest,
	FacileEvSaveFile,
	FacileEvSendDev,
	FacileEvGoCfgStart,
	FacileEvFwStart,
	FacileEvRicercaManualeStart;
	
}
