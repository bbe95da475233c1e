/*
 * Lists the two language constants; FacileApp.loadAppIni uses FacileLangEN as its default.
 */
package telsatro;

public enum FacileLangEnum {
	FacileLangIT, FacileLangEN
	
}
