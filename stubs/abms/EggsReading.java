// Stand-in for the farm's web service "A-Bms": the endpoints of one group of screens.
package abms;

class EggsReading {

    static void register(FarmServer farm) {
    }
}
