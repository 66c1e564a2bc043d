/*
 * Shows a small clipped scene in a UI container: a street backdrop and a customer. In one variant
 * it also shows a seller plus counter and machine images chosen from the shop's upgrade levels.
 * Each update passes the customer's progress to the seller so the two play out an order, and a
 * customer whose state is -1 is reset to the same type. Drawing is clipped to the container's
 * rectangle with an OpenGL scissor test.
 */
package com.dratatec.owncoffeeshop;

import android.opengl.GLES20;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class PembeliStory extends OwnUIContainer {
    private OwnUIContainer dekorasi;
    private Pembeli pembeli;
    private int tipePembeli;
    private Penjual penjual;

    public PembeliStory(int inX, int inY, int tipe, int isBayar) {
        super(inX, inY);
        this.tipePembeli = tipe;
        dekorasi = new OwnUIContainer(inX - 50, inY);
        OwnUIStaticImage toko = new OwnUIStaticImage(ImagePool.getInstance().loadImage("background/Toko/TK_jalan_00.png"), 30, 299);
        toko.setPivot(OwnView.Alignment.BOTTOMLEFT);
        dekorasi.addChild(toko);
        pembeli = new Pembeli(tipe,true);
        // With isBayar 0 the customer just waits for coffee and no seller is made, so update
        // returns early.
        if(isBayar == 0) {
            pembeli.nungguKopi();
            pembeli.setX(361);
        }
        else{
            pembeli.resetPaksa(tipe,"0");
            Penjual penjualBaru = new Penjual(Warung.getInstance().getAnyPenjual(),true);
            penjualBaru.setPivot(0.5f,1f);
            this.penjual=penjualBaru;
            penjual.setY(inY+179);
            // TUH DIBIKIN GAMBAR

            OwnUIStaticImage mQasir,mKopi,kasirMesin,mKopiMesin;

            // Each block of ten levels selects one image: level 15 gives (15 - 1) / 10 + 1 = 2, so
            // file number 02, while levels 1 to 10 give 01.
            mQasir = new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/p_mejakassa_0"+((Warung.getInstance().getLevelMejaKassa()-1)/10+1)+".png"),341,269);
            mQasir.setPivot(OwnView.Alignment.BOTTOMRIGHT);
            dekorasi.addChild(mQasir);

            mKopi= new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/p_mejakopi_0"+((Warung.getInstance().getLevelMejaKopi()-1)/10+1)+".png"),341,269);
            mKopi.setPivot(OwnView.Alignment.BOTTOMLEFT);
            dekorasi.addChild(mKopi);



            kasirMesin= new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/p_kasir_0"+((Warung.getInstance().getLevelMesinKasir()-1)/10+1)+".png"),291,175);
            kasirMesin.setPivot(OwnView.Alignment.BOTTOMLEFT);
            dekorasi.addChild(kasirMesin);

            // The coffee machine instead uses level + 1 padded to two digits, so level 3 loads
            // file 04.
            mKopiMesin= new OwnUIStaticImage(ImagePool.getInstance().loadImage("warung/p_mesinkopi_"+String.format("%02d",Warung.getInstance().getLevelMesinKopi()+1)+".png"),361,161);
            mKopiMesin.setPivot(OwnView.Alignment.BOTTOMLEFT);
            dekorasi.addChild(mKopiMesin);

          }


        pembeli.setY(inY + 289);
    }

    public PembeliStory(int inX, int inY, int tipe) {
        super(inX, inY);
        dekorasi = new OwnUIContainer(inX - 50, inY);
        OwnUIStaticImage toko = new OwnUIStaticImage(ImagePool.getInstance().loadImage("background/Toko/TK_jalan_00.png"), 30, 299);
        toko.setPivot(OwnView.Alignment.BOTTOMLEFT);
        dekorasi.addChild(toko);
        pembeli = new Pembeli(tipe, true);
        // No seller is created here, so for this variant update only runs super.update().
        pembeli.tahanAmbilKopi();
        pembeli.setX(361);
        pembeli.setY(inY + 289);
    }

    @Override
    protected void update() {
        super.update();
        if(penjual == null) return;
        if (pembeli.getState() != -1) {
            // The checks are exclusive: only the first notification that fires this frame is
            // passed to the seller.
            if (pembeli.tryNotifyPembeliMemesan()) penjual.adaPembeliDatang();
            else if (pembeli.tryNotifyPenjualJalanMengambilKopi()) penjual.adaPesananBaru();
            else if (pembeli.isLagiNungguKopi()) {
                if (pembeli.isUdahKasihTahuPenjual()) {
                    penjual.adaYangMenungguKopi();
                }
                // The customer starts drinking only while the seller is handing over coffee.
                if (penjual.lagiNgasihKopi()) {
                    pembeli.minumKopi();
                }
            }
        }else
            pembeli.reset(tipePembeli,"0");

    }

    @Override
    protected void draw(OwnGraphics g) {
        GLES20.glScissor(gX, gY, gW, gH);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // The seller is drawn first, so the decoration and then the customer are painted over it.
        if(penjual != null)
            penjual.paint(g);
        dekorasi.paint(g);
        pembeli.paint(g);

        // Scissoring is turned off before super.draw, so the container's own children are not
        // clipped.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        super.draw(g);
    }
}
