/*
 * Lists the application's page identifiers as plain constants with no fields or behaviour; their
 * ordinals follow declaration order.
 */
package telsatro;

public enum PagesEnum {
	Intro,
	ConnectionTypeWnd,
	ConnectionMode,
	LoadTest,
	CommPortSelection,
	MeasurementWnd,
	Settings,
	SettingsComm,
	MenuSaveSend,
	FacilePageFWupdCfg,
	FacilePageConnectionType,
	FacilePageFWupdate,
	FacilePageConnectionRicMan,
	FacilePageConnectionRicAut,
	FacilePageTest,
	FacilePageMenuSaveSend, 
	FacilePageCfg1,
	TESTPAGE;

}
