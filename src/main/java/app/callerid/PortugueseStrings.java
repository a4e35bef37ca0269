/*
 * Portuguese set of user-facing caller ID texts. The constructor fills the fields inherited from
 * LocalizedStrings.StringSet with fixed strings for call outcomes, contact saving, ratings,
 * settings screens, the free caller ID notice and the edit-number form. No logic runs beyond these
 * assignments, so an instance simply carries these values once this language is selected.
 */
package app.callerid;

public final class PortugueseStrings extends LocalizedStrings.StringSet
{
    /**
     * Protected, so only code in app.callerid or subclasses can build this set.
     */
    protected PortugueseStrings() {
        // Explains an empty result by weak network coverage.
        this.noResultsMessage = "Não houve resultados devido à fraca cobertura de rede.";
        this.privateNumberLabel = "Número privado...";
        this.searching = "Pesquisando...";
        // callComplete has the same text as completedCall, and noAnswer the same as noAnswerTitle;
        // edit both members of each pair together.
        this.callComplete = "Chamada concluída";
        this.noAnswer = "Sem resposta";
        this.other = "Outro";
        this.redial = "Rediscar";
        this.callNow = "Chamar agora!";
        this.save = "Salvar";
        // The ##1 token stays inside the sentence untranslated.
        this.missedCallAt = "Chamada perdida em: ##1";
        this.contactSaved = "Contato salvo";
        this.newContact = "Novo contato";
        this.send = "Enviar";
        this.foundIn = "Encontrado em";
        this.foundInContacts = "Encontrado em contatos";
        this.writeReview = "Escreva uma avaliação (opcional)";
        this.ratingSent = "Avaliação enviada";
        this.rateCompany = "Avaliar esta empresa";
        // settings and settingsTitle hold the same lowercase word.
        this.settings = "configurações";
        this.callerIdSettings = "Configurações do ID de chamada";
        this.missedCall = "Chamada perdida";
        this.missedCallDescription = "ID de chamada após uma chamada perdida com a opção de salvar o número ou retornar a ligação.";
        this.completedCall = "Chamada concluída";
        this.completedCallDescription = "ID de chamada após uma chamada concluída com a opção de salvar o número ou retornar a ligação.";
        this.noAnswerTitle = "Sem resposta";
        this.unansweredCallDescription = "ID de chamada após uma chamada não respondida com a opção de salvar o número ou retornar a ligação.";
        this.realTimeCallerId = "ID de chamada em tempo real";
        this.realTimeCallerIdDescription = "Identifique quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone.";
        this.extras = "Extras";
        this.showForContacts = "Mostrar ID de chamada dos contatos na agenda do telefone";
        this.realTimeCallerIdPlacement = "Posicionamento do ID de chamada em tempo real";
        this.placement = "Posicionamento";
        this.top = "Parte superior";
        this.center = "Centro";
        this.bottom = "Parte inferior";
        this.about = "Sobre";
        this.readTerms = "Leia os Termos de Uso e Privacidade";
        this.version = "Versão";
        this.currentScreen = "Tela atual";
        this.changesDelayed = "As alterações terão efeito em alguns minutos";
        this.pleaseNote = "Atenção";
        this.realTimeRequiresOther = "O ID de chamada em tempo real só pode ficar ativo com pelo menos um recurso de ID de chamada ativado.";
        this.freeCallerIdTitle = "ID de chamada gratuito";
        // Begins with a lowercase verb and uses blank lines (\n\n) to separate paragraphs; its
        // last paragraph has the same text as readTerms.
        this.freeCallerIdMessage = "agora tem um ID de chamada gratuito. Esse recurso identifica quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone. O ID de chamada mostra um pop-up após as ligações e você pode ajustá-lo completamente de acordo com as suas preferências.\n\nAtive/desative o ID de chamadas nas configurações, a qualquer momento.\n\nLeia os Termos de Uso e Privacidade";
        this.settingsTitle = "configurações";
        // Shares its first paragraph with freeCallerIdMessage but ends with the EULA consent and
        // how to turn the feature off.
        this.freeCallerIdEulaMessage = "agora tem um ID de chamada gratuito. Esse recurso identifica quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone. O ID de chamada mostra um pop-up após as ligações e você pode ajustá-lo completamente de acordo com as suas preferências.\n\nAo usar este serviço, você concorda com o EULA e com a Política de Privacidade (inclui informações sobre cookies).\n\nSe você não concordar, desative o Caller ID nas configurações.";
        this.goToApp = "Ir para o aplicativo";
        this.block = "Bloquear";
        // map and like are stored in capitals, unlike most labels here.
        this.map = "MAPA";
        this.like = "CURTIR";
        this.unknownContact = "Contato desconhecido";
        this.editInfoForNumber = "Editar informações para o número de telefone:";
        this.helpIdentifyNumber = "Ajude outras pessoas a identificar este número";
        this.helpSure = "Claro, adoraria ajudar!";
        this.helpThanks = "Obrigado pela ajuda!";
        this.businessNumber = "Número comercial";
        this.category = "Categoria";
        this.businessName = "Nome comercial";
        // submit uses the same word as save, but in full capitals.
        this.submit = "SALVAR";
        this.firstName = "Nome";
        this.lastName = "Sobrenome";
        this.streetAddress = "Endereço";
        this.zipCode = "CEP";
        this.city = "Cidade";
        this.pleaseFillOut = "Preencha todos os campos";
        this.dontShowAgain = "Não mostre esta tela para este número novamente";
    }
}
