/*
 * Builds the header layout: once ZK has composed the Hlayout, it creates an annotation data binder
 * over it and loads every bound value into the view.
 */
package com.ixleria.server.web.basepage;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.select.SelectorComposer;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Hlayout;

public class HeaderComposer extends SelectorComposer<Hlayout> {

    protected static final Logger logger = LoggerFactory.getLogger(HeaderComposer.class);
    private static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;

    @Override
    public void doAfterCompose(Hlayout hlayout) throws Exception {
        // Composition runs first so the binder sees the finished component tree.
        super.doAfterCompose(hlayout);
        binder = new AnnotateDataBinder(getSelf());
        binder.loadAll();
    }


}
