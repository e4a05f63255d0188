/*
 * A thread whose run only calls doListen on the UDP service it was given.
 */
package com.galrevan.maindaemon;

class UdpListenThread extends Thread {
    final GalreVanUdpService service;

    UdpListenThread(GalreVanUdpService service){
        this.service = service;
    }

    @Override
    public void run() {
    	service.doListen();
    }
}
