// API stand-in: the reflex module on math.php and fen.php.
package stub.api;

class RefleksIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
