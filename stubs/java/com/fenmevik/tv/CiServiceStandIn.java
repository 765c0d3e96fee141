/*
 * Stand-in for the TV's CI service (com.fenmevik.tv.service/.CiService) and the CAM in its slot,
 * which are the device's and not rebuilt here. It is the in-tree CiManager.CiRemoteServiceEmulator
 * (slot count, slot info, application name, the CAM menu), with the MMI commands the emulator
 * leaves unimplemented: closing the MMI and the answers to a menu or an enquiry, which the CAM
 * takes and then closes its dialog. Events of the card (inserted, named, an enquiry, system id)
 * are what the host makes the CAM send (camNotifies).
 */
package com.fenmevik.tv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiServiceStandIn extends CiManager.CiRemoteServiceEmulator {
    private final List<String> mAnswers = new ArrayList<String>();
    /** The menu or enquiry open on the CAM, as "menu 42" or "enquiry 7"; null when none is. */
    private volatile String mOpen;

    @Override
    public String ciCommand(String cmd) {
        String[] args = cmd != null ? cmd.trim().split(" +", 5) : new String[0];
        if (args.length >= 3 && args[0].equals("mmi")
                && (args[1].equals("close") || args[2].equals("answer"))) {
            if (!args[1].equals("close")) {
                if (args.length < 4 || !(args[1] + " " + args[3]).equals(mOpen)) {
                    return "ERR INV_ARG";
                }
                synchronized (mAnswers) {
                    mAnswers.add(cmd);
                }
            }
            notifyObservers("mmi close slot=0 close_delay=0");
            return "OK";
        }
        return super.ciCommand(cmd);
    }

    /** The answers to menus and enquiries the CAM took, as sent. */
    public List<String> getAnswers() {
        synchronized (mAnswers) {
            return new ArrayList<String>(mAnswers);
        }
    }

    public void camNotifies(String notification) {
        notifyObservers(notification);
    }

    /** One broadcast at a time: the CAM's menu thread and the caller's answers may overlap. */
    @Override
    synchronized void notifyObservers(String notification) {
        String[] args = notification.split(" +", 3);
        if (args.length >= 2 && args[0].equals("mmi")) {
            Matcher id = Pattern.compile(" id=(\\d+)").matcher(notification);
            mOpen = !args[1].equals("close") && id.find()
                    ? (args[1].equals("list") ? "menu" : args[1]) + " " + id.group(1) : null;
        }
        super.notifyObservers(notification);
    }
}
