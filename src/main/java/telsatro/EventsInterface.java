package telsatro;

/**
 *
 * Interfaccia per la gestione degli eventi
 */
public interface EventsInterface {

	/**
	 * method:executeEvent
	 * Il metodo definisce le funzioni che devono essere gestite al verificarsi
	 * di uno specifico evento.
	 * Un evento può essere il click su di un pulsante, ecc...
	 * 
	 * @param Eve enum che identifica il tipo di evento
	 */
	void executeEvent(EventsEnum Eve);
}
